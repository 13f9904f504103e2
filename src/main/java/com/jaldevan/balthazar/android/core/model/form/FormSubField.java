/*
 * Describes the secondary choices a select option can open: an optional title, the sub-options
 * offered and the validation rules checked against what is picked among them.
 */
package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Secondary choices attached to a select option, with their own validation rules.
 */
public abstract class FormSubField implements Parcelable {

    /**
     * Only the title is marked nullable; the options and validation lists are expected to be
     * non-null.
     */
    public static FormSubField create(@Nullable String title,
                                      List<FormSubFieldOption> options,
                                      List<FormFieldValidation> validation) {
        return new AutoValue_FormSubField(title, options, validation);
    }

    @Nullable
    public abstract String title();

    public abstract List<FormSubFieldOption> options();

    public abstract List<FormFieldValidation> validation();
}
