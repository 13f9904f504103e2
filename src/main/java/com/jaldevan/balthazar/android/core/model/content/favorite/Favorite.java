package com.jaldevan.balthazar.android.core.model.content.favorite;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * A content the user marked as favorite: the id of the content (contextId) and its type (such as
 * "chapter", "quiz" or "course"). id is the server id, null until the favorite is synchronised.
 */
@AutoValue
public abstract class Favorite {

    @Nullable
    public abstract String id();

    public abstract String contextId();

    public abstract String contentType();

    public static Favorite create(@Nullable String id, String contextId, String contentType) {
        return new AutoValue_Favorite(id, contextId, contentType);
    }
}
