/*
 * Adds Parcelable support to the post value. writeToParcel emits twelve values in accessor order,
 * and the private Parcel constructor reads them back in that order and hands them to the
 * superclass constructor. That constructor throws NullPointerException if id, name, title,
 * mediaList or linkedItemsList comes back null.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_Post extends $AutoValue_Post {

    /**
     * Android's Parcelable mechanism reads this static field to recreate posts; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<AutoValue_Post> CREATOR =
            new Parcelable.Creator<AutoValue_Post>() {

                @Override
                public AutoValue_Post createFromParcel(Parcel in) {
                    return new AutoValue_Post(in);
                }

                @Override
                public AutoValue_Post[] newArray(int size) {
                    return new AutoValue_Post[size];
                }

            };

    /**
     * Given to every readValue call so values of app classes can be resolved.
     */
    private static final ClassLoader CL = AutoValue_Post.class.getClassLoader();

    public AutoValue_Post(
            String id,
            String name,
            String title,
            String content,
            String excerpt,
            ContentType contentType,
            AnnalsCorrectionInfo annalsCorrectionInfo,
            List<ContentChild> mediaList,
            List<ContentChild> linkedItemsList,
            List<ContentChild> linkedParentsList,
            boolean textToSpeech,
            List<String> quizzesWithDimensions) {
        super(
                id,
                name,
                title,
                content,
                excerpt,
                contentType,
                annalsCorrectionInfo,
                mediaList,
                linkedItemsList,
                linkedParentsList,
                textToSpeech,
                quizzesWithDimensions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused. Each write must match the position and type of the cast at the same place
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id());
        out.writeValue(name());
        out.writeValue(title());
        out.writeValue(content());
        out.writeValue(excerpt());
        out.writeValue(contentType());
        out.writeValue(annalsCorrectionInfo());
        out.writeValue(mediaList());
        out.writeValue(linkedItemsList());
        out.writeValue(linkedParentsList());
        out.writeValue(textToSpeech());
        out.writeValue(quizzesWithDimensions());
    }

    private AutoValue_Post(Parcel in) {
        // The casts follow the write order exactly. The boolean slot unboxes the value written
        // from textToSpeech(), which cannot be null because it came from a primitive. Lists come
        // back as new objects created by Parcel.readValue.
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (ContentType) in.readValue(CL),
                (AnnalsCorrectionInfo) in.readValue(CL),
                (List<ContentChild>) in.readValue(CL),
                (List<ContentChild>) in.readValue(CL),
                (List<ContentChild>) in.readValue(CL),
                (boolean) in.readValue(CL),
                (List<String>) in.readValue(CL));
    }

}
