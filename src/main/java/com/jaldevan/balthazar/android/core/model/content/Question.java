/*
 * Abstract model of a quiz question with its choices, created through create, plus a mutable
 * parent category that is set after creation.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.quiz.QuizContent;

import java.util.List;

public abstract class Question implements QuizContent, ContentWithMedia {

    @Override
    public abstract String id();

    public abstract String name();

    public abstract String title();

    @Nullable
    public abstract String content();

    @Nullable
    public abstract String explanation();

    @Nullable
    public abstract Integer value();

    public abstract int difficulty();

    public abstract List<QuestionChoice> choiceList();

    public abstract boolean isMultichoice();

    @Nullable
    public abstract Integer indexInQuiz();

    @Nullable
    @Override
    public abstract List<ContentChild> mediaList();

    @Nullable
    public abstract List<ContentChild> linkedParentsList();

    public static Question create(String id,
                                  String name,
                                  String title,
                                  String content,
                                  String explanation,
                                  Integer value,
                                  Integer difficulty,
                                  List<QuestionChoice> choiceList,
                                  boolean isMultichoice,
                                  Integer indexInQuiz,
                                  List<ContentChild> mediaList,
                                  List<ContentChild> linkedParentsList) {
        // A null difficulty becomes 1 before unboxing, so the int accessor never sees null, e.g.
        // null gives 1 and 3 stays 3. The other arguments go through unchanged, and a null id,
        // name, title or choiceList makes the constructor throw NullPointerException.
        return new AutoValue_Question(id, name, title, content, explanation, value,
                difficulty == null ? 1 : difficulty,
                choiceList, isMultichoice, indexInQuiz, mediaList, linkedParentsList);
    }

    /**
     * Returns the same list as choiceList(), not a copy.
     */
    public List<QuestionChoice> choices() {
        return choiceList();
    }

    /**
     * Not part of equals, hashCode or toString in AutoValue_Question, and null until
     * setParentCategory is called.
     */
    private Category parentCategory;

    public Category getParentCategory() {
        return parentCategory;
    }

    @Override
    public void setParentCategory(Category parentCategory) {
        this.parentCategory = parentCategory;
    }
}
