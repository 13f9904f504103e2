package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;

/**
 * One choice of a select field: the title shown, the value sent, an optional icon, an optional
 * display condition and an optional sub-field opened when it is chosen.
 */
public abstract class FormFieldOption implements Parcelable {

    public static FormFieldOption create(String title,
                                         @Nullable String value,
                                         @Nullable ContentChild iconMedia,
                                         @Nullable FormDisplayCondition displayCondition,
                                         @Nullable FormSubField subField) {
        return new AutoValue_FormFieldOption(title, value, iconMedia, displayCondition, subField);
    }

    public abstract String title();

    @Nullable
    public abstract String value();

    @Nullable
    public abstract ContentChild iconMedia();

    @Nullable
    public abstract FormDisplayCondition displayCondition();

    @Nullable
    public abstract FormSubField subField();

    /**
     * The text shown for this option: its title.
     */
    public String label() {
        return title();
    }
}
