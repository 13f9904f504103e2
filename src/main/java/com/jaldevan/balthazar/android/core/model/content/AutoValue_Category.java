/*
 * Makes Category instances Parcelable. writeToParcel writes ten values, and the private Parcel
 * constructor reads them back in the same order and passes them to the public constructor. The two
 * sequences must stay in step: adding, removing or reordering one value on only one side shifts
 * every later read and ends in a ClassCastException or wrong data.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_Category extends $AutoValue_Category {

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to rebuild objects.
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<AutoValue_Category> CREATOR = new Parcelable.Creator<AutoValue_Category>() {
        @Override
        public AutoValue_Category createFromParcel(Parcel in) {
            return new AutoValue_Category(in);
        }

        @Override
        public AutoValue_Category[] newArray(int size) {
            return new AutoValue_Category[size];
        }
    };
    /**
     * Passed to readValue so that Parcelable and Serializable values of app classes can be
     * resolved when read back.
     */
    private static final ClassLoader CL = AutoValue_Category.class.getClassLoader();

    public AutoValue_Category(
            String id,
            String title,
            ContentType contentType,
            String content,
            boolean locked,
            ContentChild icon,
            AnnalsInfo annalsInfo,
            List<ContentChild> mediaList,
            List<ContentChild> childList,
            List<ContentChild> linkedParentsList) {
        super(id, title, contentType, content, locked, icon, annalsInfo, mediaList, childList, linkedParentsList);
    }

    /**
     * 0 means the written data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeValue(id());
        out.writeValue(title());
        out.writeValue(contentType());
        out.writeValue(content());
        // The primitive is boxed to a Boolean that is never null, so the matching Boolean read can
        // be unboxed into the boolean parameter.
        out.writeValue(locked());
        out.writeValue(icon());
        out.writeValue(annalsInfo());
        out.writeValue(mediaList());
        out.writeValue(childList());
        out.writeValue(linkedParentsList());
    }


    private AutoValue_Category(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (ContentType) in.readValue(CL),
                (String) in.readValue(CL),
                (Boolean) in.readValue(CL),
                (ContentChild) in.readValue(CL),
                (AnnalsInfo) in.readValue(CL),
                (List<ContentChild>) in.readValue(CL),
                (List<ContentChild>) in.readValue(CL),
                (List<ContentChild>) in.readValue(CL));
    }

}
