package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;

/**
 * Completion of a switch to another account (parent or child profile).
 */
public class AccountSwitchedEvent extends BaseEvent {

    public AccountSwitchedEvent() {
        super();
    }

    /**
     * Failure variant; the error may be null when the cause is unknown.
     */
    public AccountSwitchedEvent(Error error) {
        super(error);
    }
}
