package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * One validation rule of a field: a pattern the text must match (or, for a date, a number of
 * years), a minimum value, a maximum number of chosen items, a required flag, and the message
 * shown when the rule fails.
 */
public abstract class FormFieldValidation implements Parcelable {

    public static FormFieldValidation create(@Nullable Pattern control,
                                             @Nullable Object minimumValue,
                                             @Nullable String errorMessage,
                                             int max,
                                             @Nullable Boolean required) {
        return new AutoValue_FormFieldValidation(control, minimumValue, errorMessage, max, required);
    }

    @Nullable
    public abstract Pattern control();

    @Nullable
    public abstract Object minimumValue();

    @Nullable
    public abstract String errorMessage();

    public abstract int max();

    @Nullable
    public abstract Boolean required();

    /**
     * True only when required is set to true; null counts as not required.
     */
    public boolean isRequired() {
        return Boolean.TRUE.equals(required());
    }
}
