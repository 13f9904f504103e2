package com.jaldevan.balthazar.android.core.model.stats;

/**
 * Preset coaching goals: how many days a week and how many minutes a day the member means to
 * study.
 */
public enum CoachingStatsGoal {

    LIGHT(3, 15),
    MEDIUM(5, 20),
    INTENSE(6, 40);

    private final int daysPerWeek;
    private final int minutesPerDay;

    CoachingStatsGoal(int daysPerWeek, int minutesPerDay) {
        this.daysPerWeek = daysPerWeek;
        this.minutesPerDay = minutesPerDay;
    }

    public int getDaysPerWeek() {
        return daysPerWeek;
    }

    public int getMinutesPerDay() {
        return minutesPerDay;
    }
}
