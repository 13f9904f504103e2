package com.jaldevan.balthazar.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;

/**
 * Turns stored progressions into the status shown on screen.
 */
public final class ProgressionUtils {

    private ProgressionUtils() {
    }

    /**
     * Maps the exam status one to one; no progression or no status means not started.
     */
    @NonNull
    public static UiProgressionStatus getUiProgressionStatus(@Nullable ExamProgression progression) {
        if (progression == null || progression.status() == null) {
            return UiProgressionStatus.NOT_STARTED;
        }
        switch (progression.status()) {
            case FINISHED:
                return UiProgressionStatus.FINISHED;
            case IN_PROGRESS:
                return UiProgressionStatus.IN_PROGRESS;
            case NOT_STARTED:
            default:
                return UiProgressionStatus.NOT_STARTED;
        }
    }

    /**
     * Not started when nothing is answered, finished when every content is answered, in progress
     * otherwise.
     */
    @NonNull
    public static UiProgressionStatus getUiProgressionStatus(@Nullable CategoryContentProgression progression) {
        if (progression == null || progression.numberOfContentCompleted() <= 0) {
            return UiProgressionStatus.NOT_STARTED;
        }
        if (progression.numberOfContentCompleted() >= progression.numberOfContentTotal()) {
            return UiProgressionStatus.FINISHED;
        }
        return UiProgressionStatus.IN_PROGRESS;
    }
}
