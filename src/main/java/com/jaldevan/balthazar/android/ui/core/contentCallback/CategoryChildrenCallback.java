/*
 * Keeps its caller only through a weak reference, and forwards the fetched category children to it
 * only if it has not been garbage-collected by then; otherwise the result is dropped.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Content;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Workaround to prevent memory leaks when fetching the children of a category from background
 */
public class CategoryChildrenCallback implements ContentCallback<List<Content>> {

    private final WeakReference<CategoryChildrenCallbackCaller> callerWeak;

    public CategoryChildrenCallback(CategoryChildrenCallbackCaller callerCtx) {
        callerWeak = new WeakReference<>(callerCtx);
    }

    @Override
    public void onContentRetrieved(List<Content> categoryChildren) {
        // The reference is read once into a local, so the caller cannot be cleared between the
        // null check and the call.
        CategoryChildrenCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetCategoryChildrenCompleted(categoryChildren);
        }
    }
}
