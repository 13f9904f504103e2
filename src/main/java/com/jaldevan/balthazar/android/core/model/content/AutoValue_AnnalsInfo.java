/*
 * Adds Parcel support to $AutoValue_AnnalsInfo. writeToParcel writes coefficient, then duration,
 * and CREATOR calls the private Parcel constructor, which reads them back in that order.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of AnnalsInfo. Both integers are written with writeValue, so nulls survive the
 * round trip.
 */
final class AutoValue_AnnalsInfo extends $AutoValue_AnnalsInfo {

    public static final Parcelable.Creator<AutoValue_AnnalsInfo> CREATOR = new Parcelable.Creator<AutoValue_AnnalsInfo>() {
        @Override
        public AutoValue_AnnalsInfo createFromParcel(Parcel in) {
            return new AutoValue_AnnalsInfo(in);
        }

        @Override
        public AutoValue_AnnalsInfo[] newArray(int size) {
            return new AutoValue_AnnalsInfo[size];
        }
    };

    /**
     * Class loader given to readValue for both boxed integers.
     */
    private static final ClassLoader CL = AutoValue_AnnalsInfo.class.getClassLoader();

    AutoValue_AnnalsInfo(
            Integer coefficient,
            Integer duration) {
        super(coefficient, duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeValue(coefficient());
        out.writeValue(duration());
    }

    private AutoValue_AnnalsInfo(Parcel in) {
        // The reads must follow the write order, coefficient first; swapping them would silently
        // exchange the two values.
        this(
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL));
    }

}
