/*
 * Turns an ApiEvent from the network into the app's Event. The start and end strings are parsed as
 * ISO 8601 dates. The address goes through ApiAddressMapper and each media entry through
 * ApiChildMapper via ListMapper, and a null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.events;

import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiEvent;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.events.Address;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

import java.util.Date;
import java.util.List;

public class ApiEventMapper implements Mapper<ApiEvent, Event> {

    @Override
    public Event map(ApiEvent apiEvent) {
        if (apiEvent == null) {
            return null;
        }

        // Both dates are parsed unconditionally, so how a missing or malformed date string is
        // treated depends on ISO8601DateFormatter.parseISOString.
        Date dateStart = ISO8601DateFormatter.parseISOString(apiEvent.dateStart);
        Date dateEnd = ISO8601DateFormatter.parseISOString(apiEvent.dateEnd);
        Address address = new ApiAddressMapper().map(apiEvent.address);
        // Kept as a raw List because Event.create receives the mapped children without a typed
        // element check here.
        List mediaList =  new ListMapper<>(new ApiChildMapper()).map(apiEvent.medias);

        // The API's form and externalLink fields fill the Event slots that ApiEventMapperInverse
        // reads back as linkedFormId() and url().
        return Event.create(apiEvent.id,
                apiEvent.title,
                apiEvent.content,
                dateStart,
                dateEnd,
                apiEvent.entireDays,
                address,
                apiEvent.form,
                apiEvent.externalLink,
                mediaList);
    }

}
