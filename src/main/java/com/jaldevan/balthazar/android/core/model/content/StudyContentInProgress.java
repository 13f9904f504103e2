package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

/**
 * A content in progress: the discipline it belongs to (with its icon), the category the
 * progression was computed for and the progression itself.
 */
@AutoValue
public abstract class StudyContentInProgress {

    @Nullable
    public abstract CategoryWithIcon discipline();

    public abstract Category progressionContextCategory();

    public abstract Progression progression();

    public static StudyContentInProgress create(@Nullable CategoryWithIcon discipline,
                                                Category progressionContextCategory,
                                                Progression progression) {
        return new AutoValue_StudyContentInProgress(discipline, progressionContextCategory, progression);
    }
}
