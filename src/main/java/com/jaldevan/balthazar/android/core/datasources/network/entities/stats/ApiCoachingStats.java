/*
 * Plain statistics record with no annotations, so any mapping relies on the field names; minutes
 * is a long while the other counters are int.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.stats;

public class ApiCoachingStats {
    public int streak;
    public long minutes;
    public int dailyMinutesForActive;
    public int daysPerWeek;
    public float globalScore;
    public String objectiveValue;
    public String historyDate;
}
