/*
 * Sync result event with no no-argument constructor, so every success comes with an explicit
 * onlyForceSyncMedias value.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;

public class SynchronizationCompletedEvent extends BaseEvent{

    /**
     * Stays false when built from an Error, so failures never report onlyForceSyncMedias as true.
     */
    private boolean onlyForceSyncMedias = false;

    public SynchronizationCompletedEvent(Error error) {
        super(error);
    }

    public SynchronizationCompletedEvent(boolean onlyForceSyncMedias){
        super();
        this.onlyForceSyncMedias = onlyForceSyncMedias;
    }

    public boolean onlyForceSyncMedias()
    {
        return onlyForceSyncMedias;
    }
}
