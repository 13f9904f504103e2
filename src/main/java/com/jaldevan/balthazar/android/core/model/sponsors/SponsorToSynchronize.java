package com.jaldevan.balthazar.android.core.model.sponsors;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The ids of the sponsors chosen together (e.g. from the school basket) that still have to be
 * sent to the server in one request.
 */
public abstract class SponsorToSynchronize {

    public static SponsorToSynchronize create(@Nullable List<String> ids) {
        return new AutoValue_SponsorToSynchronize(ids);
    }

    @Nullable
    public abstract List<String> ids();
}
