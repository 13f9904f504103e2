/*
 * Declares the contract between the quiz screen and its presenter. The view side covers the
 * question pager, timer, exam dialogs, error views, toolbar and navigation to course or results
 * screens. The presenter side takes page changes, timer ticks, exam confirmations, favorites,
 * sharing, reporting, ads and screen lifecycle events, and builds on the category-loading
 * presenter contract.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import java.util.List;

interface QuizMvp {

    /**
     * Extends the base view and sharing view contracts; its methods change what the screen shows
     * or open other screens.
     */
    interface IView extends Mvp.IView, ISharingView {
        void enableInteractionWithCurrentQuestion();

        void disableInteractionWithCurrentQuestion();

        void finishScreen();

        /**
         * Receives the parent category, the question items and the index of the page to show
         * first.
         */
        void fillViewPagerWithQuestionList(Category parentCategory, List<IQuestionItem> questionList, int currentQuestionIndex);

        void displayNextQuestion();

        void displayRelatedCourseButton(boolean isAnnalsQuiz);

        void displayToolbarMenu();

        void hideToolbarMenu();

        void launchCourseScreen(Category parentCategory);

        void launchAnnalsQuizResultsScreen(Category parentCategory, Quiz annalsQuiz);

        void launchRandomQuizResultsScreen();

        /**
         * Opens the results screen for the given category and training type, with a flag for a
         * bookmarked quiz.
         */
        void launchQuizResultsScreen(Category category, TrainingType trainingType, boolean isBookmarkedQuiz);

        void displayNoQuestionsErrorView();

        void displayNoCategoryErrorView();

        void hideErrorView();

        void hideContentView();

        void disableSwipingNextQuestion();

        void refreshBottomButton();

        void setFirstUnansweredQuestionIndex(int unansweredQuestionIndex);

        void displayConfirmValidateExamDialog();

        void setToolbarTitle(String title);

        /**
         * Takes the quiz name and a progression value for quizzes spanning several parts.
         */
        void setToolbarTitleForMultiQuiz(String quizName, int quizProgression);

        void updateTimerView(int timeSpentInSeconds);

        void displayExamDurationElapsedDialog();

        void startTimer(int maxDurationInSeconds);

        void focusQuestion(int questionIndex);

        void pauseTimer();

        void showSignupMandatoryPage();

        boolean checkOnline();

        void refreshOptionMenu();

        void onAdFailedToLoad(int errorCode);

        /**
         * Receives the user email and the content's title, category, type, id and favorite state
         * to build a report message.
         */
        void openEmailToReportContent(String userEmail, String contentTitle, String contentCategory, int contentType, String contentId, boolean isFavorite);

        void displayConfirmPauseExamDialog();
    }

    /**
     * Typed on IView through the category presenter contract, so the same presenter also loads the
     * parent category.
     */
    interface IQuizPresenter extends GetCategoryMvp.IPresenter<IView> {
        void setTrainingType(TrainingType trainingType);

        void setIsAdventureQuiz(boolean isAdventureQuiz);

        void loadRandomQuestions(Category category);

        void setAnnalsQuiz(Quiz quiz);

        void onQuestionAnswered(Question question);

        void onPageSelected(int position);

        boolean onTimerTick(int secondsSpentForQuestion);

        void onStartDraggingQuestion();

        void onQuizFinished(boolean canReturn);

        void onValidateExamConfirmed();

        void onStopAfterExamDurationElapsed();

        void onKeepGoingAfterExamDurationElapsed();

        void onValidateExamCanceled();

        void onNavigationIconClicked();

        void onRelatedCourseButtonClicked();

        boolean isFavorite();

        void onPauseExamConfirmed();

        void onPauseExamCanceled();

        void onFavoriteButtonClicked();

        void onScreenPaused();

        void onScreenResumed();

        void onScreenDestroyed();

        void onShareButtonClicked();

        void onReportContentCliked();

        void releaseSubscription();

        void onAdsNextButtonClicked();

        boolean isCurrentItemAd();

        /**
         * Marks the quiz as a dimension test or sets its content type; both are plain setters on
         * the contract.
         */
        void setDimensionTestQuiz(boolean isDimensionTestQuiz);

        void setQuizType(ContentType quizType);

        void onQuestionFocused(int questionIndex);

        /**
         * Annotated Nullable, so callers must handle a null result for an id with no matching
         * quiz.
         */
        @Nullable Quiz getQuiz(final String quizId);
    }
}
