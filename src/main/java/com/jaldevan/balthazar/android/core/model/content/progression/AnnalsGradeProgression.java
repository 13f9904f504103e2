package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

/**
 * Describes an annal's grading state as a completion flag with an optional grade and maximum
 * grade, built through create.
 */
public abstract class AnnalsGradeProgression {
    public static AnnalsGradeProgression create(boolean isGradeComplete, Float grade, Float maxGrade) {
        return new AutoValue_AnnalsGradeProgression(isGradeComplete, grade, maxGrade);
    }

    public abstract boolean isGradeComplete();

    @Nullable
    public abstract Float grade();

    @Nullable
    public abstract Float maxGrade();
}
