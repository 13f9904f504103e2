/*
 * Relays the main menu's category list to a MenuCategoriesCallbackCaller through a weak reference,
 * so a screen closed mid-fetch can be freed and simply never hears the result.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Category;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Workaround to prevent memory leaks when fetching the categories of the main menu from background
 */
public class MenuCategoriesCallback implements ContentCallback<List<Category>> {

    private final WeakReference<MenuCategoriesCallbackCaller> callerWeak;

    public MenuCategoriesCallback(MenuCategoriesCallbackCaller callerCtx) {
        callerWeak = new WeakReference<>(callerCtx);
    }

    @Override
    public void onContentRetrieved(List<Category> menuCategories) {
        MenuCategoriesCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            // The list is passed on as received, null or empty included, with no check here.
            caller.onGetCategoriesInMenuCompleted(menuCategories);
        }
    }
}
