package com.jaldevan.balthazar.android.core.model.sponsors;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of SponsorId. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_SponsorId extends $AutoValue_SponsorId {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_SponsorId.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_SponsorId> CREATOR = new Parcelable.Creator<AutoValue_SponsorId>() {
        @Override
        public AutoValue_SponsorId createFromParcel(Parcel in) {
            return new AutoValue_SponsorId(in);
        }

        @Override
        public AutoValue_SponsorId[] newArray(int size) {
            return new AutoValue_SponsorId[size];
        }
    };

    AutoValue_SponsorId(
            String id,
            String name) {
        super(id, name);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_SponsorId(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(id());
        dest.writeValue(name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
