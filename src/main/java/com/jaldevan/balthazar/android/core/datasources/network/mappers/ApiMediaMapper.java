/*
 * Builds a domain Media from the network ApiMedia entity. It resolves the type string through
 * MediaType.fromApiValue and passes the fields to Media.create. A null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiMedia;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.media.MediaType;

public class ApiMediaMapper implements Mapper<ApiMedia, Media> {

    @Override
    public Media map(ApiMedia entityToMap) {
        if (entityToMap == null) {
            return null;
        }

        // A missing forceSync counts as false. After a round trip through ApiMediaInverseMapper,
        // an absent flag therefore comes back as an explicit false.
        boolean forceSync = (entityToMap.forceSync == null) ? false : entityToMap.forceSync;

        return Media.create(entityToMap.id,
                MediaType.fromApiValue(entityToMap.type),
                entityToMap.url,
                entityToMap.urlCompressed,
                entityToMap.mime,
                forceSync);
    }
}
