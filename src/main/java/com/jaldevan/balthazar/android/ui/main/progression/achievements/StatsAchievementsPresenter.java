/*
 * Reads figures from the stats manager and hands them to the view. loadStats sends the ready label
 * and the fixed step tables, then loadProgress turns streaks and readiness into values plus
 * reached-step indexes for displayGoals.
 */
package com.jaldevan.balthazar.android.ui.main.progression.achievements;

import android.util.Log;

import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.concurrent.TimeUnit;

class StatsAchievementsPresenter extends BasePresenter<StatsAchievementsMvp.IView> implements StatsAchievementsMvp.IPresenter {

    /**
     * Thresholds must stay ascending, because getStepReached stops at the first one not reached.
     */
    private static final int[] STEPS_PERCENT_READY = new int[]{5, 15, 25, 50, 100};
    private static final int[] STEPS_STREAK_DAYS = new int[]{2, 5, 10, 20, 40};
    private static final int[] STEPS_STREAK_WEEKS = new int[]{2, 5, 10, 20, 40};

    private final IStatsManager statsManager;

    StatsAchievementsPresenter(IStatsManager statsManager) {
        this.statsManager = statsManager;
    }

    @Override
    public void loadStats() {
        Log.i("TEST", "loadStats");
        view.setLabelReady(statsManager.getReadyLabel());
        // Steps go out before loadProgress, so the indexes in displayGoals refer to arrays the
        // view already holds.
        view.defineSteps(STEPS_PERCENT_READY, STEPS_STREAK_DAYS, STEPS_STREAK_WEEKS);

        // Current week
        int currentStreak = statsManager.getCurrentWeekStreak();

        // Best week
        if (statsManager.getBestWeekStudyTimeMillis() >= 1) {
            int bestWeekStudyTimeMinutes = Math.round(TimeUnit.MILLISECONDS.toMinutes(statsManager.getBestWeekStudyTimeMillis()));
            int dayStreak = statsManager.getBestWeekStreak();
        }

        loadProgress();
    }

    private void loadProgress() {
        int currentStreakDays = statsManager.getCurrentStreakInDays();
        int currentStreakWeeks = statsManager.getCurrentStreakInWeeks();
        float percentReady = statsManager.getGlobalPercentReady();
        // Readiness strictly between 0 and 1 is raised to 1 so it cannot round to 0: 0.4 would
        // round to 0 but shows as 1, while exactly 0 stays 0.
        if (percentReady > 0 && percentReady < 1)
            percentReady = 1;

        int percentReadyReached = Math.round(percentReady);
        int stepPercentReachedIndex = getStepReached(percentReadyReached, STEPS_PERCENT_READY);

        int stepDaysReachedIndex = getStepReached(currentStreakDays, STEPS_STREAK_DAYS);

        int stepWeeksReachedIndex = getStepReached(currentStreakWeeks, STEPS_STREAK_WEEKS);

        view.displayGoals(Math.round(percentReady), stepPercentReachedIndex, currentStreakDays, stepDaysReachedIndex, currentStreakWeeks, stepWeeksReachedIndex);
    }

    private int getStepReached(int progressToCompare, int[] steps) {
        // Returns the last index whose threshold is at or below the progress, or -1 below the
        // first. With 12 days and {2, 5, 10, 20, 40} it passes 2, 5 and 10, breaks at 20 and
        // returns 2; 45 returns 4.
        int stepReachedIndex = -1;
        for (int i = 0; i < steps.length; i++) {
            if (progressToCompare >= steps[i]) {
                stepReachedIndex = i;
            } else if (progressToCompare < steps[i]) {
                break;
            }
        }
        return stepReachedIndex;
    }

}
