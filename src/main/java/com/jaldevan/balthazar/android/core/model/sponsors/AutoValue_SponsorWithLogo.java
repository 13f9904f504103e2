package com.jaldevan.balthazar.android.core.model.sponsors;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

/**
 * Parcelable form of SponsorWithLogo. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_SponsorWithLogo extends $AutoValue_SponsorWithLogo {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_SponsorWithLogo.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_SponsorWithLogo> CREATOR = new Parcelable.Creator<AutoValue_SponsorWithLogo>() {
        @Override
        public AutoValue_SponsorWithLogo createFromParcel(Parcel in) {
            return new AutoValue_SponsorWithLogo(in);
        }

        @Override
        public AutoValue_SponsorWithLogo[] newArray(int size) {
            return new AutoValue_SponsorWithLogo[size];
        }
    };

    AutoValue_SponsorWithLogo(
            Sponsor sponsor,
            MediaWithFile logo) {
        super(sponsor, logo);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_SponsorWithLogo(Parcel in) {
        this(
                (Sponsor) in.readValue(CL),
                (MediaWithFile) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(sponsor());
        dest.writeValue(logo());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
