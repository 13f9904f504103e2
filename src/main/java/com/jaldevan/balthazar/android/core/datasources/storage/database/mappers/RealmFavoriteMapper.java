package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFavorite;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;

/**
 * Turns a stored favorite into a Favorite. Returns null for null input and for a row without
 * contextId or contentType, which a Favorite cannot hold.
 */
public class RealmFavoriteMapper implements Mapper<RealmFavorite, Favorite> {

    @Override
    public Favorite map(RealmFavorite input) {
        Favorite favorite = null;
        if (input != null && input.getContextId() != null && input.getContentType() != null) {
            favorite = Favorite.create(input.getId(), input.getContextId(), input.getContentType());
        }
        return favorite;
    }
}
