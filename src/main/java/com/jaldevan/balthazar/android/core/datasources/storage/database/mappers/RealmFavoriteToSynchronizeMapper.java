package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;

/**
 * Turns a queued favorite change into a FavoriteToSynchronize. Returns null for null input and for
 * a row without contextId or contentType.
 */
public class RealmFavoriteToSynchronizeMapper implements Mapper<RealmFavoriteToSynchronize, FavoriteToSynchronize> {

    @Override
    public FavoriteToSynchronize map(RealmFavoriteToSynchronize input) {
        FavoriteToSynchronize favoriteToSynchronize = null;
        if (input != null && input.getContextId() != null && input.getContentType() != null) {
            favoriteToSynchronize = FavoriteToSynchronize.create(input.getId(), input.getContentType(), input.getContextId());
        }
        return favoriteToSynchronize;
    }
}
