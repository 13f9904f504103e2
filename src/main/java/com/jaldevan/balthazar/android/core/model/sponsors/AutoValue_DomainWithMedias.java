package com.jaldevan.balthazar.android.core.model.sponsors;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

/**
 * Parcelable form of DomainWithMedias. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_DomainWithMedias extends $AutoValue_DomainWithMedias {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_DomainWithMedias.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_DomainWithMedias> CREATOR = new Parcelable.Creator<AutoValue_DomainWithMedias>() {
        @Override
        public AutoValue_DomainWithMedias createFromParcel(Parcel in) {
            return new AutoValue_DomainWithMedias(in);
        }

        @Override
        public AutoValue_DomainWithMedias[] newArray(int size) {
            return new AutoValue_DomainWithMedias[size];
        }
    };

    AutoValue_DomainWithMedias(
            Domain domain,
            MediaWithFile imageMedia) {
        super(domain, imageMedia);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_DomainWithMedias(Parcel in) {
        this(
                (Domain) in.readValue(CL),
                (MediaWithFile) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(domain());
        dest.writeValue(imageMedia());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
