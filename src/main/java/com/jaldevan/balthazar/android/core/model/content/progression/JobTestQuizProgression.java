package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * The progression of a job test with the progression of each of its questions.
 */
@AutoValue
public abstract class JobTestQuizProgression {

    public abstract JobTestProgression progression();

    @Nullable
    public abstract List<JobTestQuestionProgression> questions();

    public static JobTestQuizProgression create(JobTestProgression progression, @Nullable List<JobTestQuestionProgression> questions) {
        return new AutoValue_JobTestQuizProgression(progression, questions);
    }
}
