/*
 * Holds no data of its own; its outcome is whatever BaseEvent records from the constructor used.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;

/**
 * Completion of a forgotten password request.
 */
public class PostForgotPasswordCompletedEvent extends BaseEvent {

    public PostForgotPasswordCompletedEvent() {
        super();
    }

    /**
     * Failure variant, handing the error to BaseEvent.
     */
    public PostForgotPasswordCompletedEvent(Error error) {
        super(error);
    }
}
