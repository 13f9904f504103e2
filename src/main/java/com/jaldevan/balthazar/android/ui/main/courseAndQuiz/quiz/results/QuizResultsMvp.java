/*
 * Declares both sides of the quiz results screen. The view side lists what the presenter can show
 * on the screen or open next. The presenter side lists the loads and the clicks that the view
 * passes to it. The view also takes on the sharing and rating contracts, and the presenter is
 * typed on this view through GetCategoryMvp.IPresenter, so each side speaks only to the other.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.IRatingView;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import java.util.List;

/**
 * Contract between the results screen of a finished quiz and its presenter: score, mention,
 * retry and the way on to the next quiz.
 */
interface QuizResultsMvp {

    /**
     * Extends ISharingView and IRatingView as well, so a single results screen also serves the
     * sharing and rating flows.
     */
    interface IQuizResultsView extends Mvp.IView, ISharingView, IRatingView {
        void setToolbarTitle(String title);

        /**
         * A 0 to 100 percentage; -1 hides the score.
         */
        void setCorrectAnswersPercentage(float correctAnswersPercentage);

        /**
         * Takes a link string and the isActuQuiz flag, the same two parameters that
         * onShareWebLinkButtonClicked takes.
         */
        void displaySpecialShareButton(String link, boolean isActuQuiz);

        /**
         * A non-positive id hides the mention.
         */
        void setMention(@StringRes int mentionResId);

        void hideResetButton();

        void showResetButton();

        /**
         * counts, goodAnswersCount and maxAttempts arrive as separate ints, so the view does not
         * compute any of them from the quiz.
         */
        void displayStats(String quizTitle, int counts, int goodAnswersCount, int maxAttempts);

        void launchQuizScreen(Category category, TrainingType trainingType);

        void launchQuizPersoScreen(Category category);

        void launchRandomQuizScreen();

        /**
         * The only launch method that also takes a ContentType, next to the category and training
         * type that launchQuizScreen takes.
         */
        void launchSecondaryQuizScreen(Category category, TrainingType trainingType, ContentType contentType);

        void launchAnnalQuizScreen(Quiz quiz);

        void launchStatsPage();

        void finishScreen();

        void setAnswersDetails(CategoryWithIconContentProgression progression);

        void showSecondaryQuizLocked(int remainingTrials, int group);

        void doDisplayWebShareDialog(SharingType sharingType, String path, String url, String key);

        /**
         * One score per completed sub-quiz; -1 marks a sub-quiz not finished yet.
         */
        void displayMultiQuizScore(List<Integer> scoreList);

        void setTimeElapsedToScoreExtraView(int timeElapsed);

        void showNextButton();

        void displayProgressbar();

        void hideProgressbar();
    }

    /**
     * The type argument binds this presenter to IQuizResultsView, so it can attach only to a view
     * of this contract.
     */
    interface IQuizResultsPresenter extends GetCategoryMvp.IPresenter<IQuizResultsView> {
        void releaseSubscription();

        void setTrainingType(TrainingType trainingType);

        void setIsAdventureQuiz(boolean isAdventureQuiz);

        void shouldTrackFinishQuizResult();

        void loadRandomQuizResults(@Nullable Category disciplineCategory);

        void loadAnnalQuizResults(Category parentCategory, Quiz quiz);

        void loadStats();

        /**
         * This form takes no position. The overload below names one sub-quiz by its 1-based
         * position.
         */
        void onRetryButtonClicked();

        /**
         * Retries one sub-quiz, by its 1-based position.
         */
        void onRetryButtonClicked(int quizPosition);

        void onRetryButtonToAccessSecondaryQuizClicked(int quizPosition);

        void onSecondaryQuizClicked(int position, int score);

        void onNextButtonClicked();

        void onShareButtonClicked();

        void onCloseToolbarButtonClicked();

        void onButtonSnapchatClicked();

        void onShareWebLinkButtonClicked(String webLink, boolean isActuQuiz);

        void onStatsCardClicked();

        /**
         * Nullable, so every caller must check the result before using it.
         */
        @Nullable
        Category getDiscipline();
    }
}
