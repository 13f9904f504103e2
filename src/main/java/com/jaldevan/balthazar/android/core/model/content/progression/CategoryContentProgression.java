package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * Progression of a Category, built from counts of its children. Counts are stored as given and are
 * not checked against each other.
 */
public abstract class CategoryContentProgression implements Progression {

    /**
     * Creates the progression of the given Category
     *
     * @param category                 The Category
     * @param numberOfContentCorrect   The number of child content which are correct in children of Category
     * @param numberOfContentIncorrect The number of child content which are incorrect in children of Category
     * @param numberOfContentTotal     The number of child content in children of Category
     *
     * @return The generated CategoryContentProgression
     */
    public static CategoryContentProgression create(Category category, int numberOfContentCorrect, int numberOfContentIncorrect, int numberOfContentTotal) {
        // The content slot is null and the category travels as the context.
        // numberOfExercicesFullyCorrect defaults to 0 in this overload.
        return new AutoValue_CategoryContentProgression(category,
                null,
                ContentType.UNKNOWN,
                ContentChild.create(category),
                null,
                numberOfContentCorrect,
                numberOfContentIncorrect,
                numberOfContentTotal,
                0);
    }

    /**
     * Creates the progression of the given Category
     *
     * @param category                         The Category
     * @param numberOfContentCorrect           The number of child content which are correct in children of Category
     * @param numberOfContentIncorrect         The number of child content which are incorrect in children of Category
     * @param numberOfContentTotal             The number of child content in children of Category
     * @param numberOfExercicesFullyCorrect    The number of children of Category which are considered correct
     *
     * @return The generated CategoryContentProgression
     */
    public static CategoryContentProgression create(Category category, int numberOfContentCorrect, int numberOfContentIncorrect, int numberOfContentTotal, int numberOfExercicesFullyCorrect) {
        // Same layout as the four-count overload, with the fully-correct count passed through.
        return new AutoValue_CategoryContentProgression(category,
                null,
                ContentType.UNKNOWN,
                ContentChild.create(category),
                null,
                numberOfContentCorrect,
                numberOfContentIncorrect,
                numberOfContentTotal,
                numberOfExercicesFullyCorrect);
    }

    /**
     * Returns the Category this progression is computed for
     */
    @Nullable
    public abstract Category parentCategory();

    @Nullable
    @Override
    public abstract ContentChild content();

    @Override
    public abstract ContentType contentType();

    @Nullable
    @Override
    public abstract ContentChild context();

    @Nullable
    @Override
    public abstract Map<String, String> idsMap();

    /**
     * Number of child content which are correct in children of this progression's Category
     */
    public abstract int numberOfContentCorrect();

    /**
     * Number of child content which are incorrect in children of this progression's Category
     */
    public abstract int numberOfContentIncorrect();

    /**
     * Number of child content in children of this progression's Category
     */
    public abstract int numberOfContentTotal();

    /**
     * Number of children of this progression's Category which are considered correct
     */
    public abstract int numberOfExercicesFullyCorrect();

    /**
     * Number of progressed contents in this category ([numberOfContentCorrect] + [numberOfContentIncorrect])
     */
    public int numberOfContentCompleted() {
        // The sum can pass numberOfContentTotal() if the counts given disagree. For example,
        // correct 3 and incorrect 2 give 5 completed.
        return numberOfContentCorrect() + numberOfContentIncorrect();
    }
}
