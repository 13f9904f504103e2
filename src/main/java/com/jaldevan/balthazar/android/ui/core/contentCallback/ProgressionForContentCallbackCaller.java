package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

/**
 * Receives the progression of one content, fetched through ProgressionForContentCallback.
 */
public interface ProgressionForContentCallbackCaller {
    void onGetProgressionForContentCompleted(Progression progression);
}
