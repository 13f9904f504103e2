/*
 * Declares the operations of a study statistics tracker: lifecycle hooks for starting and stopping
 * tracking and for the app going to the foreground or background, a study timer, figures for
 * streaks, sessions and study time, per-day CoachingDayStats, readiness values, and grouping of
 * day stats into maps keyed by DateTime by week or by month. Several of the figure getters are
 * marked deprecated.
 */
package com.jaldevan.balthazar.android.core.datasources.stats;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public interface IStatsManager {

    void startTracking();

    void onAppForeground();

    void onAppBackground();

    void stopTracking();

    @Deprecated
    int getCurrentWeekStreak();

    int getCurrentStreakInDays();

    @Deprecated
    int getCurrentStreakInWeeks();

    @Deprecated
    long getCurrentWeekStudyTimeMillis();

    @Deprecated
    long getBestWeekStudyTimeMillis();

    @Deprecated
    int getBestWeekStreak();

    @Deprecated
    int getSessionsCount();

    long getCurrentSessionDurationMillis();

    @Deprecated
    long getSessionAverageDurationMillis();

    Pair<Integer, Integer> getDaysOfWeekStudied();

    /**
     * Either input may be null, and the result is a pair of integers.
     */
    Pair<Integer, Integer> getCurrentWeekStats(@Nullable List<CoachingDayStats> dayStats, @Nullable Map<DateTime, List<CoachingDayStats>> dayStatsByWeekGroup);

    List<CoachingDayStats> getDayStats();

    long getTotalStudyTimeMillis();

    long getTotalStudyTimeMillisCompat();

    void clear();

    void saveOngoingDayStats();

    void startStudyTimer();

    void stopStudyTimer();

    String getReadyLabel();

    float getGlobalPercentReady();

    String printDuration(long durationMillis);

    /**
     * The input list must be non-null; groupByMonth below has the same contract.
     */
    Map<DateTime, List<CoachingDayStats>> groupByWeek(@NonNull List<CoachingDayStats> dayStats);

    Map<DateTime, List<CoachingDayStats>> groupByMonth(@NonNull List<CoachingDayStats> dayStats);
}
