package com.jaldevan.balthazar.android.core.model.form.values;

import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * The answer held by a form field. value() is what FormUtils sends to the web service, converted
 * there when needed: a String, a Boolean, a BooleanThreeState (sent as a boolean), a Date (sent
 * as an ISO 8601 string) or a List of String values.
 */
public abstract class FormFieldValue<T> implements Parcelable {

    @Nullable
    public abstract T value();

    /**
     * Two values are equal when they are of the same kind and hold equal values.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        Object thisValue = value();
        Object thatValue = ((FormFieldValue<?>) o).value();
        return thisValue == null ? thatValue == null : thisValue.equals(thatValue);
    }

    @Override
    public int hashCode() {
        Object thisValue = value();
        return getClass().hashCode() * 1000003 ^ (thisValue == null ? 0 : thisValue.hashCode());
    }

    /**
     * The plain text of the value, e.g. "abc" for a string value or "[a, b]" for a list; "null"
     * when there is no value.
     */
    @Override
    public String toString() {
        return String.valueOf(value());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
