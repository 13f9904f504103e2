/*
 * Concrete AnnalsCorrectionInfo that stores maxGrade and bases equality and hashing on it alone.
 * It writes maxGrade as a single int to a Parcel, and CREATOR reads it back.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable, Parcelable AnnalsCorrectionInfo holding a single int.
 */
final class AutoValue_AnnalsCorrectionInfo extends AnnalsCorrectionInfo {

    public static final Parcelable.Creator<AutoValue_AnnalsCorrectionInfo> CREATOR = new Parcelable.Creator<AutoValue_AnnalsCorrectionInfo>() {
        @Override
        public AutoValue_AnnalsCorrectionInfo createFromParcel(Parcel in) {
            // Reads exactly one int, mirroring writeToParcel; adding a field means changing both
            // in the same order.
            return new AutoValue_AnnalsCorrectionInfo(in.readInt());
        }

        @Override
        public AutoValue_AnnalsCorrectionInfo[] newArray(int size) {
            return new AutoValue_AnnalsCorrectionInfo[size];
        }
    };

    private final int maxGrade;

    AutoValue_AnnalsCorrectionInfo(int maxGrade) {
        this.maxGrade = maxGrade;
    }

    @Override
    public int maxGrade() {
        return maxGrade;
    }

    @Override
    public String toString() {
        return "AnnalsCorrectionInfo{"
                + "maxGrade=" + maxGrade
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any AnnalsCorrectionInfo, not only this class, and reads the other side through
        // its maxGrade() accessor.
        if (o instanceof AnnalsCorrectionInfo) {
            AnnalsCorrectionInfo that = (AnnalsCorrectionInfo) o;
            return this.maxGrade == that.maxGrade();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: maxGrade 20 gives 1000003 ^ 20 = 1000023.
        int h = 1;
        h *= 1000003;
        h ^= this.maxGrade;
        return h;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(maxGrade);
    }

}
