/*
 * Passes a fetched quiz to a QuizCallbackCaller held by weak reference, and drops the quiz when
 * that caller has been collected.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Quiz;

import java.lang.ref.WeakReference;

/**
 * Workaround to prevent memory leaks when fetching a quiz from background
 */
public class QuizCallback implements ContentCallback<Quiz> {

    private final WeakReference<QuizCallbackCaller> callerWeak;

    public QuizCallback(QuizCallbackCaller callerCtx) {
        callerWeak = new WeakReference<>(callerCtx);
    }

    @Override
    public void onContentRetrieved(Quiz quiz) {
        QuizCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            // The quiz is passed on as given, since there is no null check on it here.
            caller.onGetQuizCompleted(quiz);
        }
    }
}
