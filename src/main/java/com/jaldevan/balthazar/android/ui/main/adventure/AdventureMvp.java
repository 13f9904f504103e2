/*
 * Declares the contract between the adventure screen and its presenter. The presenter loads a
 * chapter's quizzes and progression and reacts to clicks, and the view renders whatever quiz list,
 * progression, stories, errors and quiz launches it is told to show. Both sides extend the shared
 * Mvp base types.
 */
package com.jaldevan.balthazar.android.ui.main.adventure;

import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface AdventureMvp {

    interface IView extends Mvp.IView {
        void setupToolbar(String category, boolean showStar);
        void showProgression(int level, int completedQuiz);
        void showPreviousQuizInsufficientScore();
        void showPreviousQuizNotFinished();
        void showStories(int count);
        void displayErrorView();

        void startAdventureQuiz(Category category, int quizNumber);

        /**
         * Each pair holds a quiz's progression and its star count from 0 to 3; AdventurePresenter
         * passes the highest open quiz number as adventureLevel, or -1 in its early-progress case.
         */
        void displayMixedQuizList(List<Pair<CategoryWithIconContentProgression, Integer>> items, int adventureLevel, boolean hasLevelChanged);
        void onLevelChanged(int level);
        void displayStoryForLevelUnlocked(int storyPage);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadData(String chapter);
        void onProgressionButtonClicked();
        void onStoryButtonClicked();
        void onQuizClicked(Category category, int quizNumber);
        void onLockedQuizClicked(Category category, int quizNumber);
        void onLevelChanged(int level);
        /**
         * Unsubscribes the pending progression load; it does nothing when no load is pending.
         */
        void releaseSubscription();
    }
}
