package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Post;

import java.util.List;

/**
 * Receives the post children of a category, fetched through CategoryPostCallback.
 */
public interface CategoryPostCallbackCaller {
    void onGetCategoryPostChildrenCompleted(List<Post> posts);
}
