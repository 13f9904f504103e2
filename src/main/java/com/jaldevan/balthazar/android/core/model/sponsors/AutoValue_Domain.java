package com.jaldevan.balthazar.android.core.model.sponsors;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of Domain. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_Domain extends $AutoValue_Domain {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_Domain.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_Domain> CREATOR = new Parcelable.Creator<AutoValue_Domain>() {
        @Override
        public AutoValue_Domain createFromParcel(Parcel in) {
            return new AutoValue_Domain(in);
        }

        @Override
        public AutoValue_Domain[] newArray(int size) {
            return new AutoValue_Domain[size];
        }
    };

    AutoValue_Domain(
            String id,
            String name,
            String icon,
            String image) {
        super(id, name, icon, image);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_Domain(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(id());
        dest.writeValue(name());
        dest.writeValue(icon());
        dest.writeValue(image());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
