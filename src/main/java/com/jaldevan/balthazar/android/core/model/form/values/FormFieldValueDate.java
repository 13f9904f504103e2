/*
 * Holds a date answer ready for a Parcel and for comparison by value; it stores the Date itself,
 * not its text form.
 */
package com.jaldevan.balthazar.android.core.model.form.values;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Date;

/**
 * A date answer; sent to the web service as an ISO 8601 string.
 */
public final class FormFieldValueDate extends FormFieldValue<Date> {

    /**
     * The Date is stored by reference as passed, so later changes the caller makes to that object
     * show through value(), equals and hashCode.
     */
    private final Date value;

    private FormFieldValueDate(@Nullable Date value) {
        this.value = value;
    }

    public static FormFieldValueDate create(@Nullable Date value) {
        return new FormFieldValueDate(value);
    }

    @Nullable
    @Override
    public Date value() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Date is Serializable, so writeValue can store it, and null is recorded too; readValue
        // returns a new Date object equal to the one written.
        dest.writeValue(value);
    }

    public static final Parcelable.Creator<FormFieldValueDate> CREATOR = new Parcelable.Creator<FormFieldValueDate>() {
        @Override
        public FormFieldValueDate createFromParcel(Parcel in) {
            return new FormFieldValueDate((Date) in.readValue(FormFieldValueDate.class.getClassLoader()));
        }

        @Override
        public FormFieldValueDate[] newArray(int size) {
            return new FormFieldValueDate[size];
        }
    };
}
