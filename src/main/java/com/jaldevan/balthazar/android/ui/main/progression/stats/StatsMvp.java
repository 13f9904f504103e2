/*
 * Defines the contract between the stats screen and its presenter. IView holds the display and
 * navigation callbacks the presenter drives, and IPresenter holds the loading and click entry
 * points the view calls. A true resetAnimation asks the view to animate values from zero instead
 * of from what is shown.
 */
package com.jaldevan.balthazar.android.ui.main.progression.stats;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface StatsMvp {

    interface IView extends Mvp.IView {
        void displayStats(int streakDays, int studyTimeMinutes, int averageTimeSeconds, int studyCount, boolean resetAnimation);

        void displayStudyTimeProgress(int studyTimeMinutes, int minMinutes, int maxMinutes, boolean resetAnimation);

        void displayPercentReady(int percentReady, String label);

        void displayCurrentWeekStats(int weekStudyTimeMinutes, int weekStreak, boolean resetAnimation);

        void displayBestWeekStats(int bestWeekStudyTimeMinutes, int bestWeekStreak, boolean resetAnimation);

        void hideCardBestWeek();

        void openResultsPage();

        /**
         * Called once the presenter has looked up the categories; the testing and exam categories
         * may be null.
         */
        void openResultsPage(Category firstCategoryResults, Category categoryTesting, Category categoryExam);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadStats(boolean resetAnimation);

        void onClickCardResults();

        void loadSessionsStats(boolean resetAnimation);

        /**
         * Cancels the pending readiness load; the view calls this from onPause.
         */
        void releaseSubscription();

        void loadCategoriesForResults();
    }
}
