package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of FormHiddenField. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_FormHiddenField extends $AutoValue_FormHiddenField {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_FormHiddenField.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_FormHiddenField> CREATOR = new Parcelable.Creator<AutoValue_FormHiddenField>() {
        @Override
        public AutoValue_FormHiddenField createFromParcel(Parcel in) {
            return new AutoValue_FormHiddenField(in);
        }

        @Override
        public AutoValue_FormHiddenField[] newArray(int size) {
            return new AutoValue_FormHiddenField[size];
        }
    };

    AutoValue_FormHiddenField(
            String name,
            String title,
            String value,
            FormDisplayCondition displayCondition) {
        super(name, title, value, displayCondition);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_FormHiddenField(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (FormDisplayCondition) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(name());
        dest.writeValue(title());
        dest.writeValue(value());
        dest.writeValue(displayCondition());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
