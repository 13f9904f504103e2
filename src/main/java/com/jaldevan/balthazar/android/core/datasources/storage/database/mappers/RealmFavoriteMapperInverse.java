/*
 * Copies a Favorite's id, contextId and contentType into a new RealmFavorite, the reverse of
 * RealmFavoriteMapper; null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFavorite;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;

/**
 * Builds a storage row from a Favorite; the result is new and not yet saved.
 */
public class RealmFavoriteMapperInverse implements Mapper<Favorite, RealmFavorite> {

    @Override
    public RealmFavorite map(Favorite input) {
        RealmFavorite realmFavorite = null;
        // No field is checked here, so a favorite not yet synchronized is stored with its null id,
        // and null contextId or contentType pass through too.
        if (input != null) {
            realmFavorite = new RealmFavorite();
            realmFavorite.setId(input.id());
            realmFavorite.setContextId(input.contextId());
            realmFavorite.setContentType(input.contentType());
        }
        return realmFavorite;
    }
}
