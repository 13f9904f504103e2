/*
 * Holds a single text answer, including the value of a single choice, for parceling and comparison
 * by value.
 */
package com.jaldevan.balthazar.android.core.model.form.values;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * A text answer: text, e-mail, password, phone, date typed as text or a single choice sent as its value.
 */
public final class FormFieldValueString extends FormFieldValue<String> {

    /**
     * Null and the empty string are kept apart: both are stored as given, and the inherited equals
     * treats them as different answers.
     */
    private final String value;

    private FormFieldValueString(@Nullable String value) {
        this.value = value;
    }

    public static FormFieldValueString create(@Nullable String value) {
        return new FormFieldValueString(value);
    }

    @Nullable
    @Override
    public String value() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling; it reads back the
     * string written by writeToParcel, null included, and newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<FormFieldValueString> CREATOR = new Parcelable.Creator<FormFieldValueString>() {
        @Override
        public FormFieldValueString createFromParcel(Parcel in) {
            return new FormFieldValueString((String) in.readValue(FormFieldValueString.class.getClassLoader()));
        }

        @Override
        public FormFieldValueString[] newArray(int size) {
            return new FormFieldValueString[size];
        }
    };
}
