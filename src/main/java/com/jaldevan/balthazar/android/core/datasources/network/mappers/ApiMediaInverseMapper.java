/*
 * Converts a domain Media into the network ApiMedia entity by copying fields one to one. The media
 * type is turned into its API string. A null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiMedia;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.media.Media;

public class ApiMediaInverseMapper implements Mapper<Media, ApiMedia> {

    @Override
    public ApiMedia map(Media entityToMap) {
        if (entityToMap == null) {
            return null;
        }

        ApiMedia apiObject = new ApiMedia();
        apiObject.id = entityToMap.id();
        // typeName() is dereferenced without a check, so the Media must have a type. getApiValue
        // is the counterpart of MediaType.fromApiValue used in ApiMediaMapper.
        apiObject.type = entityToMap.typeName().getApiValue();
        apiObject.url = entityToMap.url();
        apiObject.urlCompressed = entityToMap.urlCompressed();
        apiObject.mime = entityToMap.mimeType();
        apiObject.forceSync = entityToMap.forceSync();

        return apiObject;
    }
}
