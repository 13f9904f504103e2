/*
 * Immutable value for one offer page that can be passed between Android components as a Parcel.
 * writeToParcel writes the three resource ids and then the two colour strings, and the Parcel
 * constructor reads them back in the same order, so both must change together. The platform uses
 * CREATOR to rebuild single instances and arrays.
 */
package com.jaldevan.balthazar.android.ui.main.nomadplus.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One page of the subscription offer: its image, title and description resources, and the two
 * colours of its background gradient as hex strings (top colour first).
 */
public class PageInfo implements Parcelable {

    @DrawableRes
    private final int imageResId;
    @StringRes
    private final int title;
    @StringRes
    private final int description;
    private final String gradientStart;
    private final String gradientEnd;

    public PageInfo(@DrawableRes int imageResId, @StringRes int title, @StringRes int description,
                    String gradientStart, String gradientEnd) {
        this.imageResId = imageResId;
        this.title = title;
        this.description = description;
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, ints first and then strings.
     * Reordering one side alone shifts every value after the change.
     */
    protected PageInfo(Parcel in) {
        imageResId = in.readInt();
        title = in.readInt();
        description = in.readInt();
        // readString returns null where null was written, so a page built with null gradient
        // strings is rebuilt with nulls.
        gradientStart = in.readString();
        gradientEnd = in.readString();
    }

    @DrawableRes
    public int getImageResId() {
        return imageResId;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @StringRes
    public int getDescription() {
        return description;
    }

    public String getGradientStart() {
        return gradientStart;
    }

    public String getGradientEnd() {
        return gradientEnd;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageResId);
        dest.writeInt(title);
        dest.writeInt(description);
        dest.writeString(gradientStart);
        dest.writeString(gradientEnd);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel in) {
            return new PageInfo(in);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };
}
