package com.jaldevan.balthazar.android.core.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

/**
 * Parcelable form of EventWithLogo. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_EventWithLogo extends $AutoValue_EventWithLogo {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_EventWithLogo.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_EventWithLogo> CREATOR = new Parcelable.Creator<AutoValue_EventWithLogo>() {
        @Override
        public AutoValue_EventWithLogo createFromParcel(Parcel in) {
            return new AutoValue_EventWithLogo(in);
        }

        @Override
        public AutoValue_EventWithLogo[] newArray(int size) {
            return new AutoValue_EventWithLogo[size];
        }
    };

    AutoValue_EventWithLogo(
            Event event,
            MediaWithFile logo) {
        super(event, logo);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_EventWithLogo(Parcel in) {
        this(
                (Event) in.readValue(CL),
                (MediaWithFile) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(event());
        dest.writeValue(logo());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
