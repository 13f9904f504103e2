package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable form of FormSubField. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_FormSubField extends $AutoValue_FormSubField {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_FormSubField.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_FormSubField> CREATOR = new Parcelable.Creator<AutoValue_FormSubField>() {
        @Override
        public AutoValue_FormSubField createFromParcel(Parcel in) {
            return new AutoValue_FormSubField(in);
        }

        @Override
        public AutoValue_FormSubField[] newArray(int size) {
            return new AutoValue_FormSubField[size];
        }
    };

    AutoValue_FormSubField(
            String title,
            List<FormSubFieldOption> options,
            List<FormFieldValidation> validation) {
        super(title, options, validation);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_FormSubField(Parcel in) {
        this(
                (String) in.readValue(CL),
                (List<FormSubFieldOption>) in.readValue(CL),
                (List<FormFieldValidation>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(title());
        dest.writeValue(options());
        dest.writeValue(validation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
