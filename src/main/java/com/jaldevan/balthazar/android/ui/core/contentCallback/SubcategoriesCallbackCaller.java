package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;

import java.util.List;

/**
 * Receives the subcategories of a category, fetched through SubcategoriesCallback.
 */
public interface SubcategoriesCallbackCaller {
    void onGetCategoryChildrenCompleted(List<Category> subcategories);
}
