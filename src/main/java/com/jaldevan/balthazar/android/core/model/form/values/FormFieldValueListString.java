/*
 * Holds a list of text values for parceling and comparison; equality follows List.equals, so order
 * and duplicates count, and [a, b] differs from [b, a].
 */
package com.jaldevan.balthazar.android.core.model.form.values;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Several text values, e.g. the member's answer to a multiple choice as the API returns it; sent as a list.
 */
public final class FormFieldValueListString extends FormFieldValue<List<String>> {

    /**
     * Unlike the multiple select value, null is not replaced by an empty list, so null and an
     * empty list are different answers.
     */
    private final List<String> value;

    private FormFieldValueListString(@Nullable List<String> value) {
        this.value = value;
    }

    public static FormFieldValueListString create(@Nullable List<String> value) {
        return new FormFieldValueListString(value);
    }

    @Nullable
    @Override
    public List<String> value() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
    }

    public static final Parcelable.Creator<FormFieldValueListString> CREATOR = new Parcelable.Creator<FormFieldValueListString>() {
        @Override
        public FormFieldValueListString createFromParcel(Parcel in) {
            // readValue rebuilds the list as a new list object; the cast is unchecked, so it
            // relies on writeToParcel having stored a list of strings here.
            return new FormFieldValueListString((List<String>) in.readValue(FormFieldValueListString.class.getClassLoader()));
        }

        @Override
        public FormFieldValueListString[] newArray(int size) {
            return new FormFieldValueListString[size];
        }
    };
}
