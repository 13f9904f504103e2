/*
 * Value model for a goal: a factory around the immutable implementation plus a constant key
 * string, with key and title nullable and points a plain int.
 */
package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

public abstract class UserGoal {

    public static final String DAILY_GOAL_KEY = "dailyGoal";

    public static UserGoal create(String key, String title, int points) {
        return new AutoValue_UserGoal(key, title, points);
    }

    @Nullable
    public abstract String key();

    @Nullable
    public abstract String title();

    public abstract int points();

}
