package com.jaldevan.balthazar.android.core.model.others;

import androidx.annotation.Nullable;

/**
 * Tells which application (appId) matches a member whose profile field of the given type holds
 * the given value.
 */
public abstract class AppAssociation {

    public static AppAssociation create(@Nullable String appId, @Nullable String type, @Nullable String value) {
        return new AutoValue_AppAssociation(appId, type, value);
    }

    @Nullable
    public abstract String appId();

    @Nullable
    public abstract String type();

    @Nullable
    public abstract String value();
}
