/*
 * Wraps a quiz with its resolved questions as a QuizContent, taking its id from the wrapped quiz.
 * The parent category is null until setParentCategory is called after construction.
 */
package com.jaldevan.balthazar.android.core.model.content.quiz;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;

import java.util.List;

/**
 * A quiz with its questions resolved. parentCategory is mutable and is excluded from equals and
 * hashCode.
 */
@AutoValue
public abstract class CompleteQuiz implements QuizContent {

    public abstract Quiz quiz();

    public abstract List<Question> questionList();

    public static CompleteQuiz create(Quiz quiz, List<Question> questionList) {
        return new AutoValue_CompleteQuiz(quiz, questionList);
    }

    /**
     * The id of the quiz.
     */
    @Override
    public String id() {
        // This cannot fail on the wrapped reference, since the constructor rejects a null quiz.
        return quiz().id();
    }

    @Nullable
    private Category parentCategory;

    @Nullable
    public Category getParentCategory() {
        return parentCategory;
    }

    @Override
    public void setParentCategory(Category parentCategory) {
        this.parentCategory = parentCategory;
    }
}
