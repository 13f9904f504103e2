/*
 * Declares the contract between the question page's presenter and its view. The presenter receives
 * setters for the quiz, question, index, question total, training type and random-quiz flag, a
 * loadQuestion call, and user events such as choice clicks, validation, next and the sound button.
 * The view exposes calls to show the question, its answer and right choices, switch bottom
 * buttons, play or stop audio, move to the next question and show an ad.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import java.util.List;

interface QuestionMvp {

    /**
     * The presenter is bound to this IView through the generic GetCategoryMvp presenter.
     */
    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        void setQuizId(String quizId);

        void setQuestionId(String questionId);

        void questionAppeared();

        void questionDisappeared();

        /**
         * Reports a single click as the page position and the index of the clicked choice.
         */
        void onChoiceClicked(int position, int choiceIndex);

        /**
         * Passes the full list of currently selected choice indexes.
         */
        void onChoiceSelected(List<Integer> indexChoiceList);

        void refreshBottomButton();

        void setIsRandomQuizQuestion(boolean isRandomQuizQuestion);

        void onValidateButtonClicked();

        void onShowQuizWordingButtonClicked();

        void onNextButtonClicked();

        void setTotalNumberOfQuestion(int section_qcount);

        void setTrainingType(TrainingType trainingType);

        void setQuestionIndex(int questionIndex);

        void loadQuestion();

        void onQuestionQuizSoundButtonClicked();

        void onAdClicked(final NativeCustomTemplateAd ad);
    }

    interface IView extends Mvp.IView, ISponsorFormRedirectView {
        /**
         * Gets the question together with the selected choices, stored progression status, correct
         * answer indexes and whether it was already answered, so the page can be redrawn in its
         * answered state.
         */
        void displayQuestion(Question question, List<Integer> selectedChoices, QuestionProgressionStatus progressionStatus, List<Integer> correctAnswers, boolean answered, boolean isRandomQuiz);

        void highlightRightAnswer(List<Integer> answers, List<Integer> selectedChoices);

        void disableTouchOnQuestion();

        void displayAnswer(boolean isRight);

        void onQuestionAnswered(Question question, boolean isRight);

        void displayNextQuestion();

        void displayQuizWordingDialog(Quiz quiz);

        void startAudioMedia();

        void stopAudioMedia();

        void setAudioMedia(MediaWithFile audioMedia);

        void getSelectedIndexes();

        void displayRightAnwsers(List<Integer> rightChoiceList);

        void displayValidateQuestionButton();

        void displayNextButton();

        void displayValidateExamButton();

        void validateExam();

        /**
         * Position and total describe where this question lies within its exercise.
         */
        void displayPositionInExercice(int position, int total);

        void hideNextButton();

        /**
         * The flag tells the view whether an end page should be requested when the quiz ends.
         */
        void displayEndQuizButton(boolean askEndPage);

        void displayExplanationButton();

        void jumpToNextQuestion();

        void displayExamMode();

        void displayExerciceIndex(int currentIndex, int totalNone);

        void displayQuizWordingButton();

        void disableBottomButton();

        void enableBottomButton();

        void hideBottomButton();

        void onQuestionQuizSoundButtonClicked();

        void setQuestionQuizSoundButtonSelected(boolean isSelected);

        void setQuestionQuizSoundButtonVisible(boolean isVisible);

        /**
         * Shows a native ad image together with the pager position it belongs to.
         */
        void displayAdImage(final NativeCustomTemplateAd ad, final int position);
    }

}
