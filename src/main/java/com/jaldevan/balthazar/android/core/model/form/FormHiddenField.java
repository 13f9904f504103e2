package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * A value sent with the form without being shown, when its display condition (if any) holds.
 */
public abstract class FormHiddenField implements Parcelable {

    public static FormHiddenField create(String name,
                                         @Nullable String title,
                                         String value,
                                         @Nullable FormDisplayCondition displayCondition) {
        return new AutoValue_FormHiddenField(name, title, value, displayCondition);
    }

    public abstract String name();

    @Nullable
    public abstract String title();

    public abstract String value();

    @Nullable
    public abstract FormDisplayCondition displayCondition();
}
