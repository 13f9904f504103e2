package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

/**
 * A page of the quiz pager (question, wording or ad) that the quiz screen drives: it refreshes and
 * clicks the page's bottom button, and turns touches on for the focused page only.
 */
public interface QuestionItemFragment {

    void refreshBottomButton();

    void onBottomButtonClicked();

    void enableInteraction();

    void disableInteraction();
}
