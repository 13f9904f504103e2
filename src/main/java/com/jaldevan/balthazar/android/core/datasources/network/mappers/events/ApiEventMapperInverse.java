/*
 * Converts an app Event back into the ApiEvent network entity, mirroring ApiEventMapper. Dates are
 * written as ISO 8601 strings. The address is converted by ApiAddressInverseMapper and media by
 * ApiChildInverseMapper through ListMapper, and a null event gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.events;

import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiEvent;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildInverseMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

import java.util.Date;

public class ApiEventMapperInverse implements Mapper<Event, ApiEvent> {

    @Override
    public ApiEvent map(Event event) {
        if (event == null) {
            return null;
        }

        ApiEvent apiEvent = new ApiEvent();
        apiEvent.id = event.id();
        apiEvent.title = event.title();
        apiEvent.content = event.content();

        // A null start date is skipped rather than formatted, so apiEvent.dateStart keeps its
        // default value. The end date below follows the same rule.
        Date dateStart = event.dateStart();
        if (dateStart != null) {
            apiEvent.dateStart = ISO8601DateFormatter.formatDate(dateStart);
        }

        Date dateEnd = event.dateEnd();
        if (dateEnd != null) {
            apiEvent.dateEnd = ISO8601DateFormatter.formatDate(dateEnd);
        }

        apiEvent.entireDays = event.entireDays();
        apiEvent.address = new ApiAddressInverseMapper().map(event.address());
        // linkedFormId and url map onto the form and externalLink fields, the same pairs
        // ApiEventMapper reads when going the other way.
        apiEvent.form = event.linkedFormId();
        apiEvent.externalLink = event.url();

        // A single child mapper instance is reused by ListMapper for every media entry.
        ApiChildInverseMapper apiChildInverseMapper = new ApiChildInverseMapper();
        apiEvent.medias = new ListMapper<>(apiChildInverseMapper).map(event.mediaList());

        return apiEvent;
    }

}
