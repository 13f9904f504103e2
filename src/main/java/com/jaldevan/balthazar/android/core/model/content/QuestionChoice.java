/*
 * Abstract answer choice for a question, built through create, whose weight decides whether it
 * counts as right.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

public abstract class QuestionChoice {

    public static QuestionChoice create(String content, int weight, String choiceExplanation, String dimensionId) {
        return new AutoValue_QuestionChoice(content, weight, choiceExplanation, dimensionId);
    }

    public abstract String content();

    public abstract int weight();

    @Nullable
    public abstract String explanation();

    @Nullable
    public abstract String dimensionId();

    public boolean isRight() {
        // Only a weight of exactly 100 is right; 99 or 150 is not.
        return weight() == 100;
    }
}
