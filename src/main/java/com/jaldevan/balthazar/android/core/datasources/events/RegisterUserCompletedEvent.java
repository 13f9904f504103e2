package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.user.User;

/**
 * Completion of a sign-up; a success carries the registered user.
 */
public class RegisterUserCompletedEvent extends BaseEvent {

    private User user;

    public RegisterUserCompletedEvent(User user) {
        super();
        this.user = user;
    }

    /**
     * Failure variant; user stays null.
     */
    public RegisterUserCompletedEvent(Error error) {
        super(error);
    }

    public User user() {
        return user;
    }
}
