/*
 * Returns a single content's progression to a ProgressionForContentCallbackCaller referenced
 * weakly, so waiting for the background result does not stop that caller from being garbage
 * collected.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

import java.lang.ref.WeakReference;

/**
 * Workaround to prevent memory leaks when fetching the progression of one content from background
 */
public class ProgressionForContentCallback implements ContentCallback<Progression> {

    private final WeakReference<ProgressionForContentCallbackCaller> callerWeak;

    public ProgressionForContentCallback(ProgressionForContentCallbackCaller callerCtx) {
        callerWeak = new WeakReference<>(callerCtx);
    }

    @Override
    public void onContentRetrieved(Progression progression) {
        // Fetching the referent once stops it being cleared between the check and the call; when
        // it is null the progression goes nowhere.
        ProgressionForContentCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetProgressionForContentCompleted(progression);
        }
    }
}
