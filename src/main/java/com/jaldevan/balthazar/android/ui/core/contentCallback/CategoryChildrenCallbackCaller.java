package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Content;

import java.util.List;

/**
 * Receives the children of a category, fetched through CategoryChildrenCallback.
 */
public interface CategoryChildrenCallbackCaller {
    void onGetCategoryChildrenCompleted(List<Content> categoryChildren);
}
