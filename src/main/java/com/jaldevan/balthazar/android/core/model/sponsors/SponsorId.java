/*
 * Sponsor identifier with a required id and an optional name; create returns an
 * AutoValue_SponsorId holding both values.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import android.os.Parcelable;

import androidx.annotation.Nullable;

public abstract class SponsorId implements Parcelable {

    public static SponsorId create(String id, String name) {
        return new AutoValue_SponsorId(id, name);
    }

    public abstract String id();

    @Nullable
    public abstract String name();
}
