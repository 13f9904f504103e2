/*
 * Value model for a level with required id and title, a required points count, an optional icon
 * string and a sync flag, plus a mutable media icon set after creation that equality ignores.
 */
package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

public abstract class UserLevel {

    /**
     * The parameter order differs from the constructor's: syncContent comes before icon here and
     * is passed after it.
     */
    public static UserLevel create(String id, String title, int pointsRequired, boolean syncContent, @Nullable String icon) {
        return new AutoValue_UserLevel(id, title, pointsRequired, icon, syncContent);
    }

    public abstract String id();

    public abstract String title();

    public abstract int pointsRequired();

    @Nullable
    public abstract String icon();

    public abstract boolean syncContent();

    private MediaWithFile mediaIcon;

    public UserLevel() {
    }

    public MediaWithFile getMediaIcon() {
        return this.mediaIcon;
    }

    public void setMediaIcon(MediaWithFile mediaIcon) {
        this.mediaIcon = mediaIcon;
    }

}
