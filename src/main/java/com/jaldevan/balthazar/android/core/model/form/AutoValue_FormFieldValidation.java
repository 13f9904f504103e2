package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Pattern;

/**
 * Parcelable form of FormFieldValidation. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_FormFieldValidation extends $AutoValue_FormFieldValidation {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_FormFieldValidation.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_FormFieldValidation> CREATOR = new Parcelable.Creator<AutoValue_FormFieldValidation>() {
        @Override
        public AutoValue_FormFieldValidation createFromParcel(Parcel in) {
            return new AutoValue_FormFieldValidation(in);
        }

        @Override
        public AutoValue_FormFieldValidation[] newArray(int size) {
            return new AutoValue_FormFieldValidation[size];
        }
    };

    AutoValue_FormFieldValidation(
            Pattern control,
            Object minimumValue,
            String errorMessage,
            int max,
            Boolean required) {
        super(control, minimumValue, errorMessage, max, required);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_FormFieldValidation(Parcel in) {
        this(
                (Pattern) in.readValue(CL),
                in.readValue(CL),
                (String) in.readValue(CL),
                (Integer) in.readValue(CL),
                (Boolean) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(control());
        dest.writeValue(minimumValue());
        dest.writeValue(errorMessage());
        dest.writeValue(max());
        dest.writeValue(required());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
