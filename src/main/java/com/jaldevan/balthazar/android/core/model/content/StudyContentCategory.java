package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Section of the in-progress screen: a category and the kind of study it groups, given by
 * chapterType as the datasource numbers it (for example 3 for testing and 4 for exams).
 * quizContentType is the content type of the quizzes of the section, when it has to be told apart.
 */
@AutoValue
public abstract class StudyContentCategory {

    public abstract Category category();

    public abstract int chapterType();

    @Nullable
    public abstract ContentType quizContentType();

    public static StudyContentCategory create(Category category, int chapterType) {
        return new AutoValue_StudyContentCategory(category, chapterType, null);
    }

    public static StudyContentCategory create(Category category, int chapterType, @Nullable ContentType quizContentType) {
        return new AutoValue_StudyContentCategory(category, chapterType, quizContentType);
    }
}
