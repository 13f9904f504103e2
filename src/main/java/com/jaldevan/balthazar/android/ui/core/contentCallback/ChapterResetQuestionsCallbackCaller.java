package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;

/**
 * Told when the questions of a chapter have been reset; item is the list item of that chapter
 * and newProgression its progression after the reset.
 */
public interface ChapterResetQuestionsCallbackCaller<T> {
    void onResetQuestionsCompleted(T item, CategoryContentProgression newProgression);
}
