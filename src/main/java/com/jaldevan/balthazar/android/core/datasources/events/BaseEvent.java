/*
 * Base for result events: the no-argument constructor marks success, and the Error constructor
 * marks failure with that error.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;

public abstract class BaseEvent {

    private final boolean success;
    private final Error error;

    BaseEvent() {
        this(true, null);
    }

    BaseEvent(Error error) {
        this(false, error);
    }

    /**
     * Rejects a success that carries an error; a failure with a null error still passes.
     */
    private BaseEvent(boolean success, Error error) {
        if (success && error != null) {
            throw new IllegalArgumentException("An event can not be a success and have an error message.");
        }
        this.success = success;
        this.error = error;
    }

    public boolean isSuccessful() {
        return success;
    }

    public Error error() {
        return error;
    }
}
