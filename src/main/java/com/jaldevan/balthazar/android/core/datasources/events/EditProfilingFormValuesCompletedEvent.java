package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;

/**
 * Completion of an update of some of the member's profiling answers.
 */
public class EditProfilingFormValuesCompletedEvent extends BaseEvent {

    public EditProfilingFormValuesCompletedEvent() {
        super();
    }

    public EditProfilingFormValuesCompletedEvent(Error error) {
        super(error);
    }
}
