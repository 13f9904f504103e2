package com.jaldevan.balthazar.android.core.model.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of Address. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_Address extends $AutoValue_Address {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_Address.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_Address> CREATOR = new Parcelable.Creator<AutoValue_Address>() {
        @Override
        public AutoValue_Address createFromParcel(Parcel in) {
            return new AutoValue_Address(in);
        }

        @Override
        public AutoValue_Address[] newArray(int size) {
            return new AutoValue_Address[size];
        }
    };

    AutoValue_Address(
            String streetAddress,
            String zipCode,
            String cityName,
            String countryName,
            String countryCode) {
        super(streetAddress, zipCode, cityName, countryName, countryCode);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_Address(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(streetAddress());
        dest.writeValue(zipCode());
        dest.writeValue(cityName());
        dest.writeValue(countryName());
        dest.writeValue(countryCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
