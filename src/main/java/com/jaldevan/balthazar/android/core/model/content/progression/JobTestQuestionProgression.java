package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Question;

import java.util.List;

/**
 * A question of a job test with the user's stored progression on it, null while unanswered. The
 * local answer is a mutable extra outside the generated value fields: it holds what the user just
 * answered on screen, before the stored progression is reloaded.
 */
@AutoValue
public abstract class JobTestQuestionProgression {

    public abstract Question question();

    @Nullable
    public abstract QuestionProgression progression();

    private boolean localIsAnswered;

    @Nullable
    private List<Integer> localAnsweredIndex;

    /**
     * True once answered on screen, or when the stored progression is answered.
     */
    public boolean isAnswered() {
        return localIsAnswered || (progression() != null && progression().isAnswered());
    }

    public boolean isLocalIsAnswered() {
        return localIsAnswered;
    }

    public void setLocalIsAnswered(boolean localIsAnswered) {
        this.localIsAnswered = localIsAnswered;
    }

    @Nullable
    public List<Integer> getLocalAnsweredIndex() {
        return localAnsweredIndex;
    }

    public void setLocalAnsweredIndex(@Nullable List<Integer> localAnsweredIndex) {
        this.localAnsweredIndex = localAnsweredIndex;
    }

    public static JobTestQuestionProgression create(Question question, @Nullable QuestionProgression progression) {
        return new AutoValue_JobTestQuestionProgression(question, progression);
    }
}
