package com.jaldevan.balthazar.android.core.model.others;

import androidx.annotation.Nullable;

import java.util.Date;

/**
 * A message asking the member to update the app, shown from startDate until endDate (for ever
 * when endDate is null) to versions older than version, with a link to url.
 */
public abstract class Timebomb {

    public static Timebomb create(@Nullable String cloudinaryIcon,
                                  @Nullable String title,
                                  @Nullable String description,
                                  @Nullable String url,
                                  @Nullable String version,
                                  @Nullable Date startDate,
                                  @Nullable Date endDate) {
        return new AutoValue_Timebomb(cloudinaryIcon, title, description, url, version, startDate, endDate);
    }

    @Nullable
    public abstract String cloudinaryIcon();

    @Nullable
    public abstract String title();

    @Nullable
    public abstract String description();

    @Nullable
    public abstract String url();

    @Nullable
    public abstract String version();

    @Nullable
    public abstract Date startDate();

    @Nullable
    public abstract Date endDate();
}
