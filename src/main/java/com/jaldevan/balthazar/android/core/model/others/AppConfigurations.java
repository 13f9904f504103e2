/*
 * Declares an immutable value type for application settings. Thirteen abstract accessors describe
 * the values, and the static factory is the one construction path shown. The factory hands every
 * argument to the subclass AutoValue_AppConfigurations, which stores them and supplies equals,
 * hashCode and toString.
 */
package com.jaldevan.balthazar.android.core.model.others;

import androidx.annotation.Nullable;

import java.util.List;

public abstract class AppConfigurations {

    /**
     * Accessors marked Nullable may return null; the primitive ones always return a value.
     */
    @Nullable
    public abstract String appId();

    @Nullable
    public abstract List<ExtraApp> extraApps();

    @Nullable
    public abstract List<AppAssociation> appAssociations();

    public abstract float progressionSynchroFrequencyInMin();

    public abstract float contentSynchroFrequencyInDays();

    public abstract int multiProgressionLimit();

    public abstract int numberOfHomeDisplayBeforeGDPR();

    public abstract boolean isBundleModeEnabled();

    public abstract boolean isDegradedModeEnabled();

    @Nullable
    public abstract String bundleBaseUrl();

    @Nullable
    public abstract Timebomb timebomb();

    public abstract boolean isBristolModeEnabled();

    @Nullable
    public abstract String oxfordSponsorinfoId();

    /**
     * Passes the thirteen arguments by position to the subclass constructor, so their order here
     * must match that constructor's parameter order. No argument is checked, and any reference
     * argument, appId included, may be null.
     */
    public static AppConfigurations create(String appId, @Nullable List<ExtraApp> extraApps, @Nullable List<AppAssociation> appAssociations,
                                           float progressionSynchroFrequencyInMin, float contentSynchroFrequencyInDays, int multiProgressionLimit,
                                           int numberOfHomeDisplayBeforeGDPR, boolean isBundleModeEnabled, boolean isDegradedModeEnabled, String bundleBaseUrl,
                                           Timebomb timebomb, boolean isBristolModeEnabled, String oxfordSponsorinfoId) {
        return new AutoValue_AppConfigurations(appId, extraApps, appAssociations, progressionSynchroFrequencyInMin, contentSynchroFrequencyInDays, multiProgressionLimit, numberOfHomeDisplayBeforeGDPR, isBundleModeEnabled, isDegradedModeEnabled, bundleBaseUrl, timebomb, isBristolModeEnabled, oxfordSponsorinfoId);
    }

}
