package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.user.User;

/**
 * Completion of an edit of the logged user; a success carries the updated user.
 */
public class EditUserCompletedEvent extends BaseEvent {

    private User user;

    public EditUserCompletedEvent(User user) {
        super();
        this.user = user;
    }

    /**
     * Failure variant; user stays null.
     */
    public EditUserCompletedEvent(Error error) {
        super(error);
    }

    public User user() {
        return user;
    }
}
