package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.datasources.LoginMethod;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.user.User;

/**
 * Completion of a login; a success carries the logged user, how they logged in and whether their
 * profile is complete enough to skip the profiling screens (false unless set).
 */
public class LoginCompletedEvent extends BaseEvent {

    private User user;
    private LoginMethod loginMethod;
    private boolean profileReady;

    public LoginCompletedEvent(User user, LoginMethod loginMethod) {
        super();
        this.user = user;
        this.loginMethod = loginMethod;
    }

    /**
     * Failure variant; user and loginMethod stay null.
     */
    public LoginCompletedEvent(Error error) {
        super(error);
    }

    public User user() {
        return user;
    }

    public LoginMethod loginMethod() {
        return loginMethod;
    }

    public boolean isProfileReady() {
        return profileReady;
    }

    public void setProfileReady(boolean profileReady) {
        this.profileReady = profileReady;
    }
}
