package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Workaround to prevent memory leaks when fetching the post children of a category, with their logos from background
 */
public class CategoryPostWithLogoCallback implements ContentCallback<List<PostWithLogo>> {

    /**
     * Held weakly so a pending fetch does not keep the caller alive.
     */
    private final WeakReference<CategoryPostWithLogoCallbackCaller> callerWeak;

    public CategoryPostWithLogoCallback(CategoryPostWithLogoCallbackCaller callerCtx) {
        callerWeak = new WeakReference<>(callerCtx);
    }

    @Override
    public void onContentRetrieved(List<PostWithLogo> posts) {
        CategoryPostWithLogoCallbackCaller caller = callerWeak.get();
        // If the caller has been collected, the result is silently dropped.
        if (caller != null) {
            caller.onGetCategoryPostWithLogoChildrenCompleted(posts);
        }
    }
}
