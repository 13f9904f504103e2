package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;

import java.util.List;

/**
 * Receives the study content categories, fetched through StudyContentCategoryListCallback.
 */
public interface StudyContentCategoryListCallbackCaller {
    void onGetStudyContentCategoryListCompleted(List<Category> studyContentCategoryList);
}
