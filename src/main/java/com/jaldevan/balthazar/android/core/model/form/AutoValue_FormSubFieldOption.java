package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of FormSubFieldOption. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_FormSubFieldOption extends $AutoValue_FormSubFieldOption {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_FormSubFieldOption.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_FormSubFieldOption> CREATOR = new Parcelable.Creator<AutoValue_FormSubFieldOption>() {
        @Override
        public AutoValue_FormSubFieldOption createFromParcel(Parcel in) {
            return new AutoValue_FormSubFieldOption(in);
        }

        @Override
        public AutoValue_FormSubFieldOption[] newArray(int size) {
            return new AutoValue_FormSubFieldOption[size];
        }
    };

    AutoValue_FormSubFieldOption(
            String title,
            String value) {
        super(title, value);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_FormSubFieldOption(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(title());
        dest.writeValue(value());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
