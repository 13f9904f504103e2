/*
 * Forwards a category's post list to a CategoryPostCallbackCaller held only weakly, so the pending
 * fetch never keeps that caller alive.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Post;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Workaround to prevent memory leaks when fetching the post children of a category from background
 */
public class CategoryPostCallback implements ContentCallback<List<Post>> {

    private final WeakReference<CategoryPostCallbackCaller> callerWeak;

    public CategoryPostCallback(CategoryPostCallbackCaller callerCtx) {
        callerWeak = new WeakReference<>(callerCtx);
    }

    @Override
    public void onContentRetrieved(List<Post> posts) {
        // One get() into a local keeps the referent for both the check and the call, whereas a
        // second get() could return null.
        CategoryPostCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetCategoryPostChildrenCompleted(posts);
        }
    }
}
