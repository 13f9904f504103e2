package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

/**
 * Whether the shown question already has an answer; it picks the bottom button (validate, next or
 * end) and whether the question audio starts on its own.
 */
enum QuestionState {
    UNANSWERED,
    ANSWERED
}
