package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;

import java.util.List;

/**
 * Receives the post children of a category, with their logos, fetched through CategoryPostWithLogoCallback.
 */
public interface CategoryPostWithLogoCallbackCaller {
    void onGetCategoryPostWithLogoChildrenCompleted(List<PostWithLogo> posts);
}
