package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Category;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Workaround to prevent memory leaks when fetching the icon file of a category from background.
 * The category is kept so that the caller knows which one the icon belongs to.
 */
public class IconCallback implements ContentCallback<File> {

    /**
     * Held weakly so a pending fetch does not keep the caller alive.
     */
    private final WeakReference<IconCallbackCaller> callerWeak;
    private final Category category;

    public IconCallback(IconCallbackCaller callerCtx, Category category) {
        callerWeak = new WeakReference<>(callerCtx);
        this.category = category;
    }

    @Override
    public void onContentRetrieved(File iconFile) {
        IconCallbackCaller caller = callerWeak.get();
        // If the caller has been collected, the result is silently dropped.
        if (caller != null) {
            caller.onGetCategoryIconCompleted(category, iconFile);
        }
    }
}
