/*
 * Adds Parcel support to $AutoValue_ContentChild. writeToParcel writes id and type with
 * writeValue, and CREATOR calls the private Parcel constructor, which reads them back in the same
 * order.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of ContentChild. The write order and the read order must match exactly.
 */
final class AutoValue_ContentChild extends $AutoValue_ContentChild {

    public static final Parcelable.Creator<AutoValue_ContentChild> CREATOR = new Parcelable.Creator<AutoValue_ContentChild>() {
        @Override
        public AutoValue_ContentChild createFromParcel(Parcel in) {
            return new AutoValue_ContentChild(in);
        }

        @Override
        public AutoValue_ContentChild[] newArray(int size) {
            return new AutoValue_ContentChild[size];
        }
    };

    /**
     * Class loader handed to readValue for each of the two values.
     */
    private static final ClassLoader CL = AutoValue_ContentChild.class.getClassLoader();

    AutoValue_ContentChild(
            String id,
            ContentChildType type) {
        super(id, type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // writeValue stores a type tag with each value, so a null id or type comes back as null.
        out.writeValue(id());
        out.writeValue(type());
    }

    private AutoValue_ContentChild(Parcel in) {
        this(
                (String) in.readValue(CL),
                (ContentChildType) in.readValue(CL));
    }

}
