package com.jaldevan.balthazar.android.core.model.content.favorite;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * A favorite change waiting to be sent to the server. Without an id the favorite is to be added,
 * with one it is to be removed.
 */
@AutoValue
public abstract class FavoriteToSynchronize {

    @Nullable
    public abstract String id();

    public abstract String contentType();

    public abstract String contextId();

    public static FavoriteToSynchronize create(@Nullable String id, String contentType, String contextId) {
        return new AutoValue_FavoriteToSynchronize(id, contentType, contextId);
    }
}
