package com.jaldevan.balthazar.android.core.datasources.events;

/**
 * Carries no data; receiving it is the signal that the stats changed and should be read again.
 */
public class StatsUpdatedEvent {
    public StatsUpdatedEvent() {

    }
}
