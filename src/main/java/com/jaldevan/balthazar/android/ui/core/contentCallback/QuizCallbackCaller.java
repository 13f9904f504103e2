package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Quiz;

/**
 * Receives a quiz, fetched through QuizCallback.
 */
public interface QuizCallbackCaller {
    void onGetQuizCompleted(Quiz quiz);
}
