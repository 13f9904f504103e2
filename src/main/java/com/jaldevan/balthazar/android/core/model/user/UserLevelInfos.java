/*
 * Pairs a current and a next level; the factory accepts null for either, matching the nullable
 * accessors.
 */
package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

public abstract class UserLevelInfos {

    public static UserLevelInfos create(UserLevel currentLevel, UserLevel nextLevel) {
        return new AutoValue_UserLevelInfos(currentLevel, nextLevel);
    }

    @Nullable
    public abstract UserLevel currentLevel();

    @Nullable
    public abstract UserLevel nextLevel();

}
