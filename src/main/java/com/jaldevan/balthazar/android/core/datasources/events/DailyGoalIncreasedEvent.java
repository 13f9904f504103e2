/*
 * Immutable event carrying one int, today's point count, read back through getTodayPoints.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

public class DailyGoalIncreasedEvent{
    private final int todayPoints;
    public DailyGoalIncreasedEvent(int todayPoints){
        this.todayPoints = todayPoints;
    }
    public int getTodayPoints(){
        return todayPoints;
    }
}
