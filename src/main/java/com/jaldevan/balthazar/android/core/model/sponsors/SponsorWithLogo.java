package com.jaldevan.balthazar.android.core.model.sponsors;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

/**
 * Pairs a sponsor with its resolved logo, if any.
 */
public abstract class SponsorWithLogo implements Parcelable {

    /**
     * Pass null when there is no logo; sponsor must not be null.
     */
    public static SponsorWithLogo create(Sponsor sponsor, @Nullable MediaWithFile logo) {
        return new AutoValue_SponsorWithLogo(sponsor, logo);
    }

    public abstract Sponsor sponsor();

    @Nullable
    public abstract MediaWithFile logo();
}
