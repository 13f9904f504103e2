package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

import java.lang.ref.WeakReference;

/**
 * Workaround to prevent memory leaks when fetching the exam progression of a category from
 * background. The category is kept so that the caller knows which one the result belongs to.
 */
public class ExamProgressionContentCallback implements ContentCallback<Progression> {

    /**
     * Held weakly so a pending fetch does not keep the caller alive.
     */
    private final WeakReference<ExamProgressionContentCallbackCaller> callerWeak;
    private final Category category;

    public ExamProgressionContentCallback(ExamProgressionContentCallbackCaller callerCtx, Category category) {
        callerWeak = new WeakReference<>(callerCtx);
        this.category = category;
    }

    @Override
    public void onContentRetrieved(Progression progression) {
        ExamProgressionContentCallbackCaller caller = callerWeak.get();
        // If the caller has been collected, the result is silently dropped.
        if (caller != null) {
            caller.onGetExamProgressionCompleted(category, progression);
        }
    }
}
