package com.jaldevan.balthazar.android.core.model.others;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.media.Media;

/**
 * An application offered in the applications catalog: its title, its store id and an optional
 * icon.
 */
public abstract class ApplicationDescription implements Content {

    /**
     * Throws NullPointerException if id, title or playStoreAppId is null.
     */
    public static ApplicationDescription create(String id, String title, String playStoreAppId, @Nullable Media icon) {
        return new AutoValue_ApplicationDescription(id, title, playStoreAppId, icon);
    }

    @Override
    public abstract String id();

    public abstract String title();

    public abstract String playStoreAppId();

    @Nullable
    public abstract Media icon();
}
