/*
 * Copies id, context id and content type of a pending favorite onto a new ApiFavorite, the same
 * three fields ApiFavoriteListMapper reads from the server list.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.favorite;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;

/**
 * Builds the body that sends a favorite waiting for synchronization; returns null for null input.
 */
public class ApiFavoriteToSynchronizeInverseMapper implements Mapper<FavoriteToSynchronize, ApiFavorite> {

    @Override
    public ApiFavorite map(FavoriteToSynchronize entityToMap) {
        if (entityToMap == null) {
            return null;
        }
        ApiFavorite apiFavorite = new ApiFavorite();
        apiFavorite.id = entityToMap.id();
        // ApiFavoriteListMapper drops entries whose context id or content type is null, so these
        // two fields decide whether a favorite survives being read back.
        apiFavorite.contextId = entityToMap.contextId();
        apiFavorite.contentType = entityToMap.contentType();
        return apiFavorite;
    }
}
