/*
 * Rebuilds the network form of an update notice: the text fields are copied, the start and end
 * dates are written back as ISO 8601 strings, and url and version go into a newly created android
 * platform part.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.others.ApiTimebomb;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.others.Timebomb;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

/**
 * Converts the update notice back into the network entity, the store link and version going to
 * the android part.
 */
public class ApiTimebombInverseMapper implements Mapper<Timebomb, ApiTimebomb> {

    @Override
    public ApiTimebomb map(Timebomb entityToMap) {
        if (entityToMap == null) {
            return null;
        }
        ApiTimebomb apiObject = new ApiTimebomb();
        apiObject.cloudinaryIcon = entityToMap.cloudinaryIcon();
        apiObject.title = entityToMap.title();
        apiObject.description = entityToMap.description();
        // Dates are written with the same ISO8601DateFormatter whose parseISOString reads them in
        // ApiTimebombMapper.
        apiObject.startDate = ISO8601DateFormatter.formatDate(entityToMap.startDate());
        apiObject.endDate = ISO8601DateFormatter.formatDate(entityToMap.endDate());
        // The android part is created on every call, even when url and version are both null.
        apiObject.android = new ApiTimebomb.ApiTimebombPlatform();
        apiObject.android.url = entityToMap.url();
        apiObject.android.version = entityToMap.version();
        return apiObject;
    }
}
