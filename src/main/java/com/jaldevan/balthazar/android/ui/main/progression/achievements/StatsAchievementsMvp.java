/*
 * Contract between the achievements fragment and its presenter: the fragment calls loadStats and
 * the presenter answers through the view methods.
 */
package com.jaldevan.balthazar.android.ui.main.progression.achievements;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface StatsAchievementsMvp {

    interface IView extends Mvp.IView {
        void displayCurrentWeekStats(int percentEvolutionStudyTime, int streakValue, int streakUnit);
        void displayBestWeekStats(int percentEvolutionStudyTime, int streakValue, int streakUnit);
        void hideCardBestWeek();

        void setLabelReady(String label);

        /**
         * Each reached index is a position in the matching array passed to defineSteps, or -1 when
         * the first step is not reached.
         */
        void displayGoals(int globalPercentReady, int stepPercentReachedIndex,
                          int daysStreak, int stepDaysReachedIndex,
                          int weeksStreak, int weeksStepReachedIndex);
        void defineSteps(int[] stepsPercentValues, int[] stepsDaysValues, int[] stepsWeeksValues);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadStats();
    }

}
