package com.jaldevan.balthazar.android.core.model.events;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

/**
 * Pairs an event with the resolved logo of its organiser, if any.
 */
public abstract class EventWithLogo implements Parcelable {

    /**
     * Pass null when there is no logo; event must not be null.
     */
    public static EventWithLogo create(Event event, @Nullable MediaWithFile logo) {
        return new AutoValue_EventWithLogo(event, logo);
    }

    public abstract Event event();

    @Nullable
    public abstract MediaWithFile logo();
}
