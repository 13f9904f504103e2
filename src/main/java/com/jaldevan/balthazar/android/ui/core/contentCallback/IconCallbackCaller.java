package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;

import java.io.File;

/**
 * Receives the icon file of a category, fetched through IconCallback. The file is null when the
 * category has no icon.
 */
public interface IconCallbackCaller {
    void onGetCategoryIconCompleted(Category category, File iconFile);
}
