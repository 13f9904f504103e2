package com.jaldevan.balthazar.android.core.model.content.podcast;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * A podcast change waiting to be sent to the server. Without an id the podcast is to be added,
 * with one it is to be removed.
 */
@AutoValue
public abstract class PodcastToSynchonize {

    @Nullable
    public abstract String id();

    public abstract String contentType();

    public abstract String contextId();

    public static PodcastToSynchonize create(@Nullable String id, String contentType, String contextId) {
        return new AutoValue_PodcastToSynchonize(id, contentType, contextId);
    }
}
