/*
 * Wraps a checkbox answer so it can travel in a Parcel and be compared by value with other answers
 * of the same kind.
 */
package com.jaldevan.balthazar.android.core.model.form.values;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * A checkbox answer, sent as a boolean.
 */
public final class FormFieldValueBoolean extends FormFieldValue<Boolean> {

    /**
     * Null is kept as it is and not turned into false, so a null answer is not equal to an answer
     * of false.
     */
    private final Boolean value;

    private FormFieldValueBoolean(@Nullable Boolean value) {
        this.value = value;
    }

    public static FormFieldValueBoolean create(@Nullable Boolean value) {
        return new FormFieldValueBoolean(value);
    }

    @Nullable
    @Override
    public Boolean value() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with the value, so null survives the round trip and
        // createFromParcel reads back exactly what was written.
        dest.writeValue(value);
    }

    public static final Parcelable.Creator<FormFieldValueBoolean> CREATOR = new Parcelable.Creator<FormFieldValueBoolean>() {
        @Override
        public FormFieldValueBoolean createFromParcel(Parcel in) {
            return new FormFieldValueBoolean((Boolean) in.readValue(FormFieldValueBoolean.class.getClassLoader()));
        }

        @Override
        public FormFieldValueBoolean[] newArray(int size) {
            return new FormFieldValueBoolean[size];
        }
    };
}
