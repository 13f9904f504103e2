/*
 * Represents one correction row. The Post is fixed when the row is built through create, while
 * progression and grade stay null until the presenter sets them from the loaded progression.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;

/**
 * List item that represents Training annals correction.
 */
abstract class TrainingAnnalsCorrectionListItem implements ITrainingAnnalsCorrectionListItem {

    private UiProgressionStatus progression;
    /**
     * Null means no grade has been recorded, which the presenter keeps apart from a grade of 0.
     */
    private Float grade;

    static TrainingAnnalsCorrectionListItem create(final Post correction) {

        // Passing a null Post throws NullPointerException from the constructor.
        return new AutoValue_TrainingAnnalsCorrectionListItem(correction);
    }

    abstract Post correction();

    UiProgressionStatus progression() {
        return progression;
    }

    Float grade() {
        return grade;
    }

    void setProgression(final UiProgressionStatus progression) {
        this.progression = progression;
    }

    void setGrade(final Float grade) {
        this.grade = grade;
    }
}
