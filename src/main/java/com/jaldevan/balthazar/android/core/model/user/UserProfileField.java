/*
 * Describes one profile field by required name and title with an untyped value and value id;
 * create passes a null name or title straight through, where construction throws.
 */
package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

public abstract class UserProfileField {

    public static UserProfileField create(String name, String title, Object value, Object valueId) {
        return new AutoValue_UserProfileField(name, title, value, valueId);
    }

    public abstract String name();

    public abstract String title();

    @Nullable
    public abstract Object value();

    @Nullable
    public abstract Object valueId();

}
