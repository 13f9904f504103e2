package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.others.ApiTimebomb;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.others.Timebomb;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

/**
 * Builds the update notice from the network entity, taking the store link and version of the
 * android part; returns null for null input.
 */
public class ApiTimebombMapper implements Mapper<ApiTimebomb, Timebomb> {

    @Override
    public Timebomb map(ApiTimebomb entityToMap) {
        if (entityToMap == null) {
            return null;
        }
        String url = null;
        String version = null;
        if (entityToMap.android != null) {
            url = entityToMap.android.url;
            version = entityToMap.android.version;
        }
        return Timebomb.create(entityToMap.cloudinaryIcon,
                entityToMap.title,
                entityToMap.description,
                url,
                version,
                ISO8601DateFormatter.parseISOString(entityToMap.startDate),
                ISO8601DateFormatter.parseISOString(entityToMap.endDate));
    }
}
