package com.jaldevan.balthazar.android.core.datasources.events;

/**
 * Progress of a running synchronization, as the percentage the synchronization manager reports.
 * Always a success.
 */
public class SynchronizationProgressChangedEvent extends BaseEvent {

    private final int progressPercentage;

    public SynchronizationProgressChangedEvent(int progressPercentage) {
        super();
        this.progressPercentage = progressPercentage;
    }

    public int progressPercentage() {
        return progressPercentage;
    }
}
