package com.jaldevan.balthazar.android.core.model.content.media;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.io.File;

/**
 * A media together with its local file, when it has been downloaded.
 */
@AutoValue
public abstract class MediaWithFile implements Parcelable {

    public abstract Media media();

    @Nullable
    public abstract File mediaFile();

    public static MediaWithFile create(Media media, @Nullable File mediaFile) {
        return new AutoValue_MediaWithFile(media, mediaFile);
    }

    /**
     * Creator for reading typed lists of MediaWithFile back from a Parcel
     * (Parcel#createTypedArrayList).
     */
    public static Parcelable.Creator<MediaWithFile> getClassLoader() {
        return new Parcelable.Creator<MediaWithFile>() {
            @Override
            public MediaWithFile createFromParcel(Parcel in) {
                return AutoValue_MediaWithFile.CREATOR.createFromParcel(in);
            }

            @Override
            public MediaWithFile[] newArray(int size) {
                return new MediaWithFile[size];
            }
        };
    }
}
