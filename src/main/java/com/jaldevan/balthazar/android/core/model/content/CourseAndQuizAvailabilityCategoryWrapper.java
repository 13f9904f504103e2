/*
 * Immutable value that joins a category with six flags about it. create passes every argument, in
 * order, to AutoValue_CourseAndQuizAvailabilityCategoryWrapper.
 */
package com.jaldevan.balthazar.android.core.model.content;

import com.google.auto.value.AutoValue;

/**
 * A category with what it offers (courses, quizzes, annals) and its podcast and favorite states.
 */
@AutoValue
public abstract class CourseAndQuizAvailabilityCategoryWrapper {

    public abstract Category category();

    public abstract boolean hasCourses();

    public abstract boolean hasQuizzes();

    public abstract boolean hasAnnals();

    public abstract boolean canBePodcasted();

    public abstract boolean isPodcasted();

    public abstract boolean isFavorite();

    /**
     * The six booleans share one type, so swapping two of them still compiles. Callers must keep
     * the order hasCourses, hasQuizzes, hasAnnals, canBePodcasted, isPodcasted, isFavorite.
     */
    public static CourseAndQuizAvailabilityCategoryWrapper create(Category category,
                                                                  boolean hasCourses,
                                                                  boolean hasQuizzes,
                                                                  boolean hasAnnals,
                                                                  boolean canBePodcasted,
                                                                  boolean isPodcasted,
                                                                  boolean isFavorite) {
        return new AutoValue_CourseAndQuizAvailabilityCategoryWrapper(category, hasCourses, hasQuizzes, hasAnnals,
                canBePodcasted, isPodcasted, isFavorite);
    }
}
