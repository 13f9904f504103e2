package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;

/**
 * Completion of the submission of the sign-up and profiling forms together.
 */
public class SubmitSignupAndProfilingFormCompletedEvent extends BaseEvent {

    public SubmitSignupAndProfilingFormCompletedEvent() {
        super();
    }

    public SubmitSignupAndProfilingFormCompletedEvent(Error error) {
        super(error);
    }
}
