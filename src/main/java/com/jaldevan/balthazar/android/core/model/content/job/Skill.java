package com.jaldevan.balthazar.android.core.model.content.job;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;

import java.util.List;

/**
 * A skill measured by a job test. weight is the score expected for the job, minScore the average
 * answer weight from which the skill counts as acquired (textSuccess is then shown, textFailure
 * otherwise). questions are the test questions of the skill.
 */
@AutoValue
public abstract class Skill {

    public abstract String name();

    public abstract int weight();

    public abstract int minScore();

    @Nullable
    public abstract String textSuccess();

    @Nullable
    public abstract String textFailure();

    public abstract List<ContentChild> questions();

    public static Skill create(String name,
                               int weight,
                               int minScore,
                               @Nullable String textSuccess,
                               @Nullable String textFailure,
                               List<ContentChild> questions) {
        return new AutoValue_Skill(name, weight, minScore, textSuccess, textFailure, questions);
    }
}
