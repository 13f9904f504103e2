package com.jaldevan.balthazar.android.core.model.others;

import androidx.annotation.Nullable;

/**
 * Another application of the same family named in the app configuration, with the API key used
 * to talk to its backend.
 */
public abstract class ExtraApp {

    public static ExtraApp create(@Nullable String id, @Nullable String name, @Nullable String apiKey) {
        return new AutoValue_ExtraApp(id, name, apiKey);
    }

    @Nullable
    public abstract String id();

    @Nullable
    public abstract String name();

    @Nullable
    public abstract String apiKey();
}
