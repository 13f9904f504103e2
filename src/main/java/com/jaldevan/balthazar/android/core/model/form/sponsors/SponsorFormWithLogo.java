/*
 * Value type pairing a sponsor form with an optional logo file; create builds
 * AutoValue_SponsorFormWithLogo, which requires sponsorForm and allows a null logo.
 */
package com.jaldevan.balthazar.android.core.model.form.sponsors;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

public abstract class SponsorFormWithLogo {

    public abstract SponsorForm sponsorForm();

    @Nullable
    public abstract MediaWithFile logo();

    public static SponsorFormWithLogo create(SponsorForm sponsorForm, @Nullable MediaWithFile logo) {
        return new AutoValue_SponsorFormWithLogo(sponsorForm, logo);
    }

}
