/*
 * Result of a form submission: success or failure comes from BaseEvent, plus a flag that only the
 * boolean constructor sets.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;

public class SubmitProfilingFormCompletedEvent extends BaseEvent{

    /**
     * Stays false when built with the no-argument or Error constructor.
     */
    private boolean isSchoolContactAccepted;

    public SubmitProfilingFormCompletedEvent() {
        super();
    }

    public SubmitProfilingFormCompletedEvent(Error error) {
        super(error);
    }

    public SubmitProfilingFormCompletedEvent(boolean isSchoolContactAccepted)
    {
        super();
        this.isSchoolContactAccepted = isSchoolContactAccepted;
    }

    public boolean isSchoolContactAccepted()
    {
        return isSchoolContactAccepted;
    }
}
