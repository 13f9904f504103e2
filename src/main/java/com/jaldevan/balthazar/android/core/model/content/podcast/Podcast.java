package com.jaldevan.balthazar.android.core.model.content.podcast;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * A category the user chose to listen to as a podcast: the id of the category (contextId) and its
 * content type. id is the server id, null until the podcast is synchronised.
 */
@AutoValue
public abstract class Podcast {

    @Nullable
    public abstract String id();

    public abstract String contextId();

    public abstract String contentType();

    public static Podcast create(@Nullable String id, String contextId, String contentType) {
        return new AutoValue_Podcast(id, contextId, contentType);
    }
}
