/*
 * Value implementation of UserInfos holding a nullable level id and an int point count. equals and
 * hashCode both cover the two fields.
 */
package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

/**
 * Immutable member infos: the id of the member's level (may be null) and the points.
 */
final class AutoValue_UserInfos extends UserInfos {

    private final String level;
    private final int currentPoints;

    AutoValue_UserInfos(
            @Nullable String level,
            int currentPoints) {
        this.level = level;
        this.currentPoints = currentPoints;
    }

    @Nullable
    @Override
    public String level() {
        return level;
    }

    @Override
    public int currentPoints() {
        return currentPoints;
    }

    @Override
    public String toString() {
        return "UserInfos{"
                + "level=" + level + ", "
                + "currentPoints=" + currentPoints
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof UserInfos) {
            UserInfos that = (UserInfos) o;
            // The level is compared null-safely and the points with a plain ==. Any UserInfos
            // implementation can match.
            return ((this.level == null) ? (that.level() == null) : this.level.equals(that.level()))
                    && (this.currentPoints == that.currentPoints());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Start at 1, then for each field multiply by 1000003 and XOR in its hash, with int
        // overflow wrapping. For example, a null level gives 1000003 ^ 0; that is multiplied by
        // 1000003 (wrapping), then XOR-ed with currentPoints, which serves as its own hash.
        int h = 1;
        h *= 1000003;
        h ^= (level == null) ? 0 : level.hashCode();
        h *= 1000003;
        h ^= currentPoints;
        return h;
    }

}
