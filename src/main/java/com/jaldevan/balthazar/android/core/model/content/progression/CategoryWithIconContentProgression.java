package com.jaldevan.balthazar.android.core.model.content.progression;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.List;

/**
 * Results of a category (a discipline, a chapter, an annals subject...) with its icon: the counts
 * of correct, incorrect and total contents, the results of its children, and for annals the
 * category the subject belongs to. The finished flag, the elapsed time and the locked flag are
 * mutable extras that sit outside the generated value fields: the first two are set for exams, the
 * last one by the screens that lock some quizzes.
 */
@AutoValue
public abstract class CategoryWithIconContentProgression implements Parcelable {

    public static CategoryWithIconContentProgression create(@Nullable CategoryWithIcon category,
                                                            int numberOfContentCorrect,
                                                            int numberOfContentIncorrect,
                                                            int numberOfContentTotal,
                                                            @Nullable List<CategoryWithIconContentProgression> childrenCategoryProgressions) {
        return new AutoValue_CategoryWithIconContentProgression(category, numberOfContentCorrect, numberOfContentIncorrect,
                numberOfContentTotal, childrenCategoryProgressions, null, false, 0);
    }

    public static CategoryWithIconContentProgression create(@Nullable CategoryWithIcon category,
                                                            int numberOfContentCorrect,
                                                            int numberOfContentIncorrect,
                                                            int numberOfContentTotal,
                                                            @Nullable List<CategoryWithIconContentProgression> childrenCategoryProgressions,
                                                            int numberOfExercicesFullyCorrect) {
        return new AutoValue_CategoryWithIconContentProgression(category, numberOfContentCorrect, numberOfContentIncorrect,
                numberOfContentTotal, childrenCategoryProgressions, null, false, numberOfExercicesFullyCorrect);
    }

    /**
     * For the results of a secondary quiz of a chapter.
     */
    public static CategoryWithIconContentProgression create(@Nullable CategoryWithIcon category,
                                                            int numberOfContentCorrect,
                                                            int numberOfContentIncorrect,
                                                            int numberOfContentTotal,
                                                            @Nullable List<CategoryWithIconContentProgression> childrenCategoryProgressions,
                                                            boolean isSecondaryContent) {
        return new AutoValue_CategoryWithIconContentProgression(category, numberOfContentCorrect, numberOfContentIncorrect,
                numberOfContentTotal, childrenCategoryProgressions, null, isSecondaryContent, 0);
    }

    /**
     * For results whose category belongs to another one, such as an annals subject and its
     * discipline.
     */
    public static CategoryWithIconContentProgression create(@Nullable CategoryWithIcon category,
                                                            int numberOfContentCorrect,
                                                            int numberOfContentIncorrect,
                                                            int numberOfContentTotal,
                                                            @Nullable List<CategoryWithIconContentProgression> childrenCategoryProgressions,
                                                            @Nullable Category parentCategory) {
        return new AutoValue_CategoryWithIconContentProgression(category, numberOfContentCorrect, numberOfContentIncorrect,
                numberOfContentTotal, childrenCategoryProgressions, parentCategory, false, 0);
    }

    @Nullable
    public abstract CategoryWithIcon category();

    public abstract int numberOfContentCorrect();

    public abstract int numberOfContentIncorrect();

    public abstract int numberOfContentTotal();

    @Nullable
    public abstract List<CategoryWithIconContentProgression> childrenCategoryProgressions();

    @Nullable
    public abstract Category parentCategory();

    public abstract boolean isSecondaryContent();

    public abstract int numberOfExercicesFullyCorrect();

    private boolean progressionFinished;

    private int elapsedTime;

    private boolean locked;

    public boolean isFinished() {
        return progressionFinished;
    }

    public void setProgressionFinished(boolean progressionFinished) {
        this.progressionFinished = progressionFinished;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Number of answered contents, right or wrong.
     */
    public int numberOfContentCompleted() {
        return numberOfContentCorrect() + numberOfContentIncorrect();
    }

    /**
     * Percentage of correct contents among the answered ones, floored; 0 when none is answered.
     */
    public int getScore() {
        int completed = numberOfContentCompleted();
        return completed > 0 ? numberOfContentCorrect() * 100 / completed : 0;
    }

    /**
     * Percentage of answered contents among all of them, floored; 0 when there is none.
     */
    public int getCompletionProgression() {
        int total = numberOfContentTotal();
        return total > 0 ? numberOfContentCompleted() * 100 / total : 0;
    }

    /**
     * Content type of the category, or null when there is no category.
     */
    @Nullable
    public ContentType getContentType() {
        CategoryWithIcon categoryWithIcon = category();
        return categoryWithIcon != null ? categoryWithIcon.category().contentType() : null;
    }
}
