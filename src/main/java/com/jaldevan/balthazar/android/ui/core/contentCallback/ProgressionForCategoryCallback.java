/*
 * Routes the list of progressions for a category to a ProgressionForCategoryCallbackCaller kept
 * behind a weak reference. If that caller was collected before the data source answers, the list
 * is silently lost and no other callback is made.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Workaround to prevent memory leaks when fetching the progressions stored for a category from background
 */
public class ProgressionForCategoryCallback implements ContentCallback<List<Progression>> {

    private final WeakReference<ProgressionForCategoryCallbackCaller> callerWeak;

    /**
     * Pass a caller that is held elsewhere, because an anonymous one could be collected before the
     * result comes back.
     */
    public ProgressionForCategoryCallback(ProgressionForCategoryCallbackCaller callerCtx) {
        callerWeak = new WeakReference<>(callerCtx);
    }

    @Override
    public void onContentRetrieved(List<Progression> progressionList) {
        ProgressionForCategoryCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onProgressionForCategoryCompleted(progressionList);
        }
    }
}
