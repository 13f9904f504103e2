package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

/**
 * Receives the exam progression of a category, fetched through ExamProgressionContentCallback.
 */
public interface ExamProgressionContentCallbackCaller {
    void onGetExamProgressionCompleted(Category category, Progression progression);
}
