package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;

import java.util.List;

/**
 * Receives the categories of the main menu, fetched through MenuCategoriesCallback.
 */
public interface MenuCategoriesCallbackCaller {
    void onGetCategoriesInMenuCompleted(List<Category> menuCategories);
}
