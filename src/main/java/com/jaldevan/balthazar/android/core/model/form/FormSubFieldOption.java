package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * One choice of a sub-field: the title shown and the value sent.
 */
public abstract class FormSubFieldOption implements Parcelable {

    public static FormSubFieldOption create(String title, @Nullable String value) {
        return new AutoValue_FormSubFieldOption(title, value);
    }

    public abstract String title();

    @Nullable
    public abstract String value();
}
