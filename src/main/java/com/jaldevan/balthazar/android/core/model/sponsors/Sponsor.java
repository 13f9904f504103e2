/*
 * Abstract sponsor model that callers build through create and read through its accessors; it is
 * Parcelable and exposes its media as ContentWithMedia. create hands all 21 values to the
 * Parcel-capable AutoValue_Sponsor, whose parent constructor rejects a null id or mediaList.
 * isDraft derives the publication state from publishState.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentWithMedia;

import java.util.List;

public abstract class Sponsor implements Parcelable, ContentWithMedia {
    /**
     * isDraft compares this value with publishState, ignoring case.
     */
    private static final String PUBLISH_STATE_DRAFT = "draft";

    /**
     * The arguments are positional and many share a type (fifteen Strings and four booleans), so
     * swapping two of them still compiles. Passing a null id or mediaList throws
     * NullPointerException.
     */
    public static Sponsor create(String id, String title, String contentTitle, String content, boolean isContentFormatted, String secondaryContentTitle,
                                 String secondaryContent, String excerpt, String url, boolean forceUrlDisplay, String displayUrlLabel, List<ContentChild> mediaList,
                                 String linkedFormId, String messengerUrl, String whatsappUrl, List<Domain> domains,
                                 List<String> tags, SponsorId sponsorId, boolean isBrochureEnabled, boolean isCallEnabled,
                                 String publishState) {
        return new AutoValue_Sponsor(id, title, contentTitle, content, isContentFormatted, secondaryContentTitle,
                secondaryContent, excerpt, url, forceUrlDisplay, displayUrlLabel, mediaList, linkedFormId,
                messengerUrl, whatsappUrl, domains, tags, sponsorId, isBrochureEnabled, isCallEnabled, publishState);
    }

    @Override
    public abstract String id();

    @Nullable
    public abstract String title();

    @Nullable
    public abstract String contentTitle();

    @Nullable
    public abstract String content();

    public abstract boolean isContentFormatted();

    @Nullable
    public abstract String secondaryContentTitle();

    @Nullable
    public abstract String secondaryContent();

    @Nullable
    public abstract String excerpt();

    @Nullable
    public abstract String url();

    public abstract boolean forceUrlDisplay();

    @Nullable
    public abstract String displayUrlLabel();

    @Override
    public abstract List<ContentChild> mediaList();

    @Nullable
    public abstract String linkedFormId();

    @Nullable
    public abstract String messengerUrl();

    @Nullable
    public abstract String whatsappUrl();

    @Nullable
    public abstract List<Domain> domains();

    @Nullable
    public abstract List<String> tags();

    @Nullable
    public abstract SponsorId sponsorId();

    public abstract boolean isBrochureEnabled();

    public abstract boolean isCallEnabled();

    @Nullable
    public abstract String publishState();

    /**
     * Only a publishState equal to "draft" ignoring case counts, so "Draft" returns true. A null
     * state makes equalsIgnoreCase return false, and so does "drafted".
     */
    public boolean isDraft() {
        return PUBLISH_STATE_DRAFT.equalsIgnoreCase(publishState());
    }
}
