/*
 * An empty event; its class alone carries the signal.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

public class DailyGoalCompletedEvent{
    public DailyGoalCompletedEvent(){

    }
}
