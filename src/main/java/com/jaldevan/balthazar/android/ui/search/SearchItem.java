package com.jaldevan.balthazar.android.ui.search;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;

import java.io.File;

/**
 * One result row of the search list: the content found (category, post, quiz, sponsor, event...)
 * and, for courses and quizzes, the discipline it belongs to, whose title and icon head the row.
 */
@AutoValue
public abstract class SearchItem {

    abstract Object content();

    @Nullable
    abstract CategoryWithIcon parentCategory();

    static SearchItem create(Object content, @Nullable CategoryWithIcon parentCategory) {
        return new AutoValue_SearchItem(content, parentCategory);
    }

    /**
     * Icon file of the parent category, or null when there is no parent or it has no icon.
     */
    @Nullable
    File icon() {
        CategoryWithIcon parent = parentCategory();
        if (parent == null || parent.icon() == null) {
            return null;
        }
        return parent.icon().mediaFile();
    }
}
