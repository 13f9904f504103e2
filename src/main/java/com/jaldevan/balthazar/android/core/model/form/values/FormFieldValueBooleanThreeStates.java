/*
 * Holds a three-way yes/no answer for parceling and comparison by value; the class itself keeps
 * UNKNOWN as given and does no conversion to a boolean.
 */
package com.jaldevan.balthazar.android.core.model.form.values;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * A yes/no answer that can still be unanswered (UNKNOWN); sent as a boolean, UNKNOWN as false.
 */
public final class FormFieldValueBooleanThreeStates extends FormFieldValue<BooleanThreeState> {

    /**
     * May be null as well as UNKNOWN; the inherited equals tells them apart, so a null answer is
     * not equal to an UNKNOWN one.
     */
    private final BooleanThreeState value;

    private FormFieldValueBooleanThreeStates(@Nullable BooleanThreeState value) {
        this.value = value;
    }

    public static FormFieldValueBooleanThreeStates create(@Nullable BooleanThreeState value) {
        return new FormFieldValueBooleanThreeStates(value);
    }

    @Nullable
    @Override
    public BooleanThreeState value() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum constant, or null, goes through writeValue; readValue gives back the same
        // constant, which createFromParcel casts to BooleanThreeState.
        dest.writeValue(value);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild the answer from a Parcel, and
     * newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<FormFieldValueBooleanThreeStates> CREATOR = new Parcelable.Creator<FormFieldValueBooleanThreeStates>() {
        @Override
        public FormFieldValueBooleanThreeStates createFromParcel(Parcel in) {
            return new FormFieldValueBooleanThreeStates((BooleanThreeState) in.readValue(FormFieldValueBooleanThreeStates.class.getClassLoader()));
        }

        @Override
        public FormFieldValueBooleanThreeStates[] newArray(int size) {
            return new FormFieldValueBooleanThreeStates[size];
        }
    };
}
