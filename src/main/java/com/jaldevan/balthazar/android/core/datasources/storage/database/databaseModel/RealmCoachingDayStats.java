/*
 * Holds one day of coaching stats for a member as a Realm record: study minutes, streak, global
 * score, the day's date and the goal settings in force. The FIELD_ constants give the stored field
 * names as strings, for use in queries or sorts, so each value must match the private field it
 * names. The getters and setters only read and write fields, with no checks.
 * RealmCoachingStatMapper and RealmCoachingStatMapperInverse copy these fields to and from the
 * domain CoachingDayStats.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmObject;

import java.util.Date;

public class RealmCoachingDayStats extends RealmObject {

    /**
     * Constant names and field names differ in places, as FIELD_STUDY_TIME names "minutes" and
     * FIELD_GOAL names "objective", so go by the string value when writing a query.
     */
    public final static String FIELD_STREAK = "streak";
    public final static String FIELD_STUDY_TIME = "minutes";
    public final static String FIELD_DATE = "date";
    public final static String FIELD_MEMBER_ID = "memberId";
    public final static String FIELD_GLOBAL_SCORE = "globalScore";
    public final static String FIELD_GOAL = "objective";
    public final static String FIELD_GOAL_DAYS_PER_WEEK = "daysPerWeek";
    public final static String FIELD_GOAL_MINUTES_PER_DAY = "minutesPerDay";

    /**
     * Numeric fields default to zero on a new object, while date and the strings start null;
     * RealmCoachingStatMapper turns a record with no date into null.
     */
    private long minutes = 0;
    private int streak = 0;
    private float globalScore = 0.0f;
    private Date date;
    private String memberId;
    private String objective;
    private int daysPerWeek;
    private int minutesPerDay;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getMinutes() {
        return minutes;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }

    public int getStreak() {
        return streak;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public float getGlobalScore() {
        return globalScore;
    }

    public void setGlobalScore(float globalScore) {
        this.globalScore = globalScore;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public int getDaysPerWeek() {
        return daysPerWeek;
    }

    public void setDaysPerWeek(int daysPerWeek) {
        this.daysPerWeek = daysPerWeek;
    }

    public int getMinutesPerDay() {
        return minutesPerDay;
    }

    public void setMinutesPerDay(int minutesPerDay) {
        this.minutesPerDay = minutesPerDay;
    }
}
