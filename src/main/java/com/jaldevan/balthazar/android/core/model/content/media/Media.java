/*
 * Public media type whose create factory returns the parcelable concrete implementation, plus
 * helpers that pick a download URL and detect YouTube videos from the MIME type.
 */
package com.jaldevan.balthazar.android.core.model.content.media;

import android.os.Parcelable;

import androidx.annotation.Nullable;

public abstract class Media implements Parcelable {

    private static final String MIME_TYPE_VIDEO_YOUTUBE = "video/youtube";

    public abstract String id();

    public abstract MediaType typeName();

    @Nullable
    public abstract String url();

    @Nullable
    public abstract String urlCompressed();

    @Nullable
    public abstract String mimeType();

    public abstract boolean forceSync();

    public static Media create(final String id, final MediaType typeName, final String url, final String urlCompressed, final String mimeType, final boolean forceSync) {
        return new AutoValue_Media(id, typeName, url, urlCompressed, mimeType, forceSync);
    }

    /**
     * Prefers the compressed URL and falls back to url, so null comes back only when both are
     * null.
     */
    public String downloadUrl() {
        if (urlCompressed() != null) {
            return urlCompressed();
        } else {
            return url();
        }
    }

    public boolean isYoutubeVideo() {
        // Null-safe and case-insensitive, so "Video/YouTube" also counts.
        return mimeType() != null && MIME_TYPE_VIDEO_YOUTUBE.equalsIgnoreCase(mimeType());
    }
}
