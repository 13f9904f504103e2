/*
 * Plain objective record with an id, name, value and two integer targets; it has no annotations,
 * so any mapping relies on the field names.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.stats;

public class ApiCoachingObjective {
    public String id;
    public String name;
    public String value;
    public int dailyMinutesForActive;
    public int daysPerWeek;
}
