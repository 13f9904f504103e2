package com.jaldevan.balthazar.android.core.model.content.quiz;

import com.jaldevan.balthazar.android.core.model.content.Category;

/**
 * An item of a quiz session: a single question or a whole quiz with its questions. The parent
 * category is the category the item was picked from.
 */
public interface QuizContent {

    String id();

    void setParentCategory(Category parentCategory);
}
