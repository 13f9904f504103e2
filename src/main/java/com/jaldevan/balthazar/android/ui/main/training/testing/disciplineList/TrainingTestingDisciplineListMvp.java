/*
 * Sets the contract between the discipline list screen and its presenter. The view side shows the
 * list, the progress, content and empty states, the stats card and the weekly goal, and it opens
 * the quiz, results, wording, profiling and stats screens. The presenter side takes clicks, the
 * icon size and the training type, loads stats and releases its subscriptions. The view also takes
 * sharing, sponsor-redirect and locked-content behaviour from the interfaces it extends. The
 * presenter takes category loading and ad handling from its parents.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ILockedContentView;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import java.util.List;

interface TrainingTestingDisciplineListMvp {

    interface IView extends Mvp.IView, ISharingView, ISponsorFormRedirectView, ILockedContentView {
        void setDisciplineList(List<TrainingTestingDisciplineListItem> itemList);
        void setDisciplineListWithSharingCard(List<TrainingTestingDisciplineListItem> itemList);
        void launchQuizScreen(Category category, TrainingType trainingType);
        void launchQuizResultsScreen(Category category, TrainingType trainingType);
        void launchTrainingWordingScreen(Category category, TrainingType trainingType);
        void launchProfilingScreen();
        void launchStatsPage();
        void showRGPDDialog();
        void showProgress();
        void hideProgress();
        void displayContentView();
        void hideContentView();
        void displayEmptyView();
        void hideEmptyView();

        void showStats();
        void hideCardStats();
        void displayStats(int percentReady, int totalStudyMinutes);
        void displayWeeklyGoalProgress(int daysStudied, int weeklyGoal);
        /**
         * The presenter may pass a pair whose two values are both null when no days-studied data
         * exists.
         */
        void onDaysStudiedRetrieved(Pair<Integer, Integer> daysOfWeekSpan);
    }


    interface IPresenter extends GetCategoryMvp.IPresenter<IView>, IAdsListPresenter {
        void onDisciplineClicked(TrainingTestingDisciplineListItem item);
        void onShareButtonClicked(CharSequence text);
        void onErrorButtonClicked();
        /**
         * Call this before the category loads, because the presenter decodes every icon bitmap at
         * these dimensions while it builds the list.
         */
        void setIconDimension(int iconWidth, int iconHeight);
        void setTrainingType(TrainingType trainingType);
        void resetSharingCardCount();
        void increaseViewedCount();
        void onStatsCardClicked();
        void loadStats();
        String getStatsReadyLabel();
        void refreshProgression();
        void releaseSubscriptions();
    }


}
