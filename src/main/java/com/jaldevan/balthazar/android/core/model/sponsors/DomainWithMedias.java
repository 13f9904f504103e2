package com.jaldevan.balthazar.android.core.model.sponsors;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

/**
 * Pairs a domain with its resolved image, if any.
 */
public abstract class DomainWithMedias implements Parcelable {

    /**
     * Pass null when there is no image; domain must not be null.
     */
    public static DomainWithMedias create(Domain domain, @Nullable MediaWithFile imageMedia) {
        return new AutoValue_DomainWithMedias(domain, imageMedia);
    }

    public abstract Domain domain();

    @Nullable
    public abstract MediaWithFile imageMedia();
}
