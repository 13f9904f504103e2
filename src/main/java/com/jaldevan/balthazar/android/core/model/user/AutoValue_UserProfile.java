/*
 * Value implementation of UserProfile with one nullable list of profile fields. Equality and hash
 * are delegated entirely to that list.
 */
package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Holds the profile field list as given, not copied: callers replace fields in it in place, which
 * changes this profile's equals and hashCode.
 */
final class AutoValue_UserProfile extends UserProfile {

    private final List<UserProfileField> profileItemList;

    AutoValue_UserProfile(
            @Nullable List<UserProfileField> profileItemList) {
        this.profileItemList = profileItemList;
    }

    @Nullable
    @Override
    public List<UserProfileField> profileItemList() {
        return profileItemList;
    }

    @Override
    public String toString() {
        return "UserProfile{"
                + "profileItemList=" + profileItemList
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof UserProfile) {
            UserProfile that = (UserProfile) o;
            // Two profiles are equal when both lists are null or when List.equals holds.
            // List.equals compares sizes, then each UserProfileField in order.
            return ((this.profileItemList == null) ? (that.profileItemList() == null) : this.profileItemList.equals(that.profileItemList()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // A null list hashes as 0, leaving 1000003. Otherwise the result is 1000003 XOR the list's
        // hash, which List.hashCode builds from every item.
        h ^= (profileItemList == null) ? 0 : profileItemList.hashCode();
        return h;
    }

}
