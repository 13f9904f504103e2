/*
 * Pairs a Sponsor with a list of media records as a Parcelable value; create passes both to
 * AutoValue_SponsorWithMedias, and the accessors read them back.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

import java.util.List;

public abstract class SponsorWithMedias implements Parcelable {

    public static SponsorWithMedias create(Sponsor sponsor, List<MediaWithFile> medias) {
        return new AutoValue_SponsorWithMedias(sponsor, medias);
    }

    public abstract Sponsor sponsor();

    public abstract List<MediaWithFile> medias();
}
