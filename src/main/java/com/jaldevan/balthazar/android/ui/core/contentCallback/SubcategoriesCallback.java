/*
 * Gives a category's subcategory list to a SubcategoriesCallbackCaller held weakly, which lets the
 * caller be freed while the fetch is pending. If the caller has been collected, the list is
 * discarded without notice.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Category;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Workaround to prevent memory leaks when fetching the subcategories of a category from background
 */
public class SubcategoriesCallback implements ContentCallback<List<Category>> {

    private final WeakReference<SubcategoriesCallbackCaller> callerWeak;

    public SubcategoriesCallback(SubcategoriesCallbackCaller callerCtx) {
        callerWeak = new WeakReference<>(callerCtx);
    }

    @Override
    public void onContentRetrieved(List<Category> subcategories) {
        // Reading the referent once keeps it from being cleared between the check and the call.
        SubcategoriesCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetCategoryChildrenCompleted(subcategories);
        }
    }
}
