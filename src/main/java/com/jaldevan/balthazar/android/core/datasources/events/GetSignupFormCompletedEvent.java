package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.Form;

/**
 * Completion of the sign-up form fetch; a success carries the form.
 */
public class GetSignupFormCompletedEvent extends BaseEvent {

    private Form form;

    public GetSignupFormCompletedEvent(Form form) {
        super();
        this.form = form;
    }

    /**
     * Failure variant; form stays null.
     */
    public GetSignupFormCompletedEvent(Error error) {
        super(error);
    }

    public Form form() {
        return form;
    }
}
