package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

import java.util.List;

/**
 * Receives the progressions stored for a category, fetched through ProgressionForCategoryCallback.
 */
public interface ProgressionForCategoryCallbackCaller {
    void onProgressionForCategoryCompleted(List<Progression> progressionList);
}
