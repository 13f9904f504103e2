package com.jaldevan.balthazar.android.ui.main.test;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the single dimension test screen and its presenter: the screen shows the test
 * as not started, in progress or finished, and opens the quiz, the results or the instructions.
 */
public interface SingleTestMvp {

    interface IView extends Mvp.IView {

        void displayAsNotStarted();

        void displayAsInProgress();

        void displayAsFinished();

        void displayShareAppDialog();

        void displayTutorial(Category category);

        void openDimensionTestQuizPage(Category category);

        void openResultsPage(Category category);

        void toggleProgress(boolean show);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        /**
         * Reads the test's question count and progression; called on every resume.
         */
        void loadData(Category category);

        void onStartOrContinueTestClicked();

        void onResultsButtonClicked();

        /**
         * Called once the user confirmed the reset: the test's answers are cleared.
         */
        void onResetButtonClicked();

        void onShareAppClicked();
    }
}
