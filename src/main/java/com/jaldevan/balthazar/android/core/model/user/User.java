/*
 * Abstract user model pairing an immutable part, the eleven values passed to create and held by
 * AutoValue_User, with mutable extras set after construction: profiling flag, level infos, points,
 * profile and level of education. The first create takes raw values, and the other three derive a
 * new user from an existing one. Two of those three carry most extras across; the firstname
 * overload carries none. Only the immutable part takes part in equality.
 */
package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

import java.util.Date;
import java.util.List;

public abstract class User {

    public static User create(String id, String username, String firstname, String lastname, String email, String gravatarUrl, String token, String refreshToken, String memberId, Date birthdate, List<User> otherUsers) {
        return new AutoValue_User(id, username, firstname, lastname, email, gravatarUrl, token, refreshToken, memberId, birthdate, otherUsers);
    }

    /**
     * Copies every value but the tokens, then copies profilingSubmitted, level infos, profile and
     * points; levelOfEducation is not copied and stays null on the result.
     */
    public static User create(User user, String token, String refreshToken) {
        User newUser = create(user.id(), user.username(), user.firstname(), user.lastname(), user.email(), user.gravatarUrl(), token, refreshToken, user.memberId(), user.birthdate(), user.otherUsers());
        newUser.setProfilingSubmitted(user.profilingSubmitted);
        newUser.setUserLevelInfos(user.userLevelInfos());
        newUser.setUserProfile(user.userProfile());
        newUser.setPoints(user.points());
        return newUser;
    }

    /**
     * Replaces the first name and sets both tokens to empty strings rather than the old values; no
     * mutable extras are copied, so the result has profilingSubmitted false, points 0 and null
     * level infos, profile and education.
     */
    public static User create(User user, String firstname) {
        return create(user.id(), user.username(), firstname, user.lastname(), user.email(), user.gravatarUrl(), "", "", user.memberId(), user.birthdate(), user.otherUsers());
    }

    /**
     * Same as the token copy above, but it also swaps in the given otherUsers list in place of the
     * old one.
     */
    public static User create(User user, List<User> otherUsers, String token, String refreshToken) {
        User newUser = create(user.id(), user.username(), user.firstname(), user.lastname(), user.email(), user.gravatarUrl(), token, refreshToken, user.memberId(), user.birthdate(), otherUsers);
        newUser.setProfilingSubmitted(user.profilingSubmitted);
        newUser.setUserLevelInfos(user.userLevelInfos());
        newUser.setUserProfile(user.userProfile());
        newUser.setPoints(user.points());
        return newUser;
    }

    @Nullable
    public abstract String token();

    @Nullable
    public abstract String refreshToken();

    public abstract String id();

    @Nullable
    public abstract String username();

    @Nullable
    public abstract String firstname();

    @Nullable
    public abstract String lastname();

    @Nullable
    public abstract String email();

    @Nullable
    public abstract Date birthdate();

    @Nullable
    public abstract String gravatarUrl();

    @Nullable
    public abstract List<User> otherUsers();

    @Nullable
    public abstract String memberId();

    /**
     * These extras live in the abstract class, outside the constructor values, so setters work on
     * any instance, but AutoValue_User's equals, hashCode and toString never read them.
     */
    private boolean profilingSubmitted = false;
    private UserLevelInfos userLevelInfos;
    private int points;
    private UserProfile userProfile;
    private String levelOfEducation;

    public User() {
    }

    public boolean isProfilingSubmitted() {
        return this.profilingSubmitted;
    }

    public void setProfilingSubmitted(boolean profilingSubmitted) {
        this.profilingSubmitted = profilingSubmitted;
    }

    public UserLevelInfos userLevelInfos() {
        return this.userLevelInfos;
    }

    public void setUserLevelInfos(UserLevelInfos userLevelInfos) {
        this.userLevelInfos = userLevelInfos;
    }

    public int points() {
        return this.points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public UserProfile userProfile() {
        return this.userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public String getLevelOfEducation() {
        return this.levelOfEducation;
    }

    public void setLevelOfEducation(String levelOfEducation) {
        this.levelOfEducation = levelOfEducation;
    }

}
