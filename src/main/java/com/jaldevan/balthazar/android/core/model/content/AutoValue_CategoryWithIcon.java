package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

/**
 * Parcelable form of CategoryWithIcon. The write order and the read order must match exactly.
 */
final class AutoValue_CategoryWithIcon extends $AutoValue_CategoryWithIcon {

    public static final Parcelable.Creator<AutoValue_CategoryWithIcon> CREATOR = new Parcelable.Creator<AutoValue_CategoryWithIcon>() {
        @Override
        public AutoValue_CategoryWithIcon createFromParcel(Parcel in) {
            return new AutoValue_CategoryWithIcon(in);
        }

        @Override
        public AutoValue_CategoryWithIcon[] newArray(int size) {
            return new AutoValue_CategoryWithIcon[size];
        }
    };

    /**
     * The class loader is given to readValue so that the app's own types, such as Category and
     * MediaWithFile, can be unmarshalled.
     */
    private static final ClassLoader CL = AutoValue_CategoryWithIcon.class.getClassLoader();

    AutoValue_CategoryWithIcon(
            Category category,
            MediaWithFile icon) {
        super(category, icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeValue(category());
        out.writeValue(icon());
    }

    private AutoValue_CategoryWithIcon(Parcel in) {
        this(
                (Category) in.readValue(CL),
                (MediaWithFile) in.readValue(CL));
    }

}
