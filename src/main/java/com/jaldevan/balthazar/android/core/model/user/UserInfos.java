package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

/**
 * What the member endpoint tells about the logged member: the id of the current level and the
 * points earned.
 */
public abstract class UserInfos {

    public static UserInfos create(@Nullable String level, int currentPoints) {
        return new AutoValue_UserInfos(level, currentPoints);
    }

    @Nullable
    public abstract String level();

    public abstract int currentPoints();
}
