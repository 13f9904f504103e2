package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The member's profiling answers, one UserProfileField per profile field.
 */
public abstract class UserProfile {

    /**
     * The list is kept as given, so callers may replace its items in place.
     */
    public static UserProfile create(@Nullable List<UserProfileField> profileItemList) {
        return new AutoValue_UserProfile(profileItemList);
    }

    @Nullable
    public abstract List<UserProfileField> profileItemList();
}
