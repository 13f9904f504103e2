package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * Generic ChildProgression implementations for multiple ContentType
 */
public abstract class ContentProgression implements Progression {

    /**
     * Creates the progression of the given content
     *
     * @param content                  The content
     * @param categoryContentChild     The category of this content
     * @param numberOfContentCorrect   The number of child content which are correct
     * @param numberOfContentIncorrect The number of child content which are incorrect
     * @param numberOfContentTotal     The number of child content
     *
     * @return The generated ContentProgression
     */
    public static ContentProgression create(Content content, Category categoryContentChild, int numberOfContentCorrect,
                                            int numberOfContentIncorrect, int numberOfContentTotal) {
        // The content and its category are wrapped as ContentChild values. The type is UNKNOWN and
        // idsMap is null.
        return new AutoValue_ContentProgression(ContentChild.create(content),
                ContentType.UNKNOWN,
                ContentChild.create(categoryContentChild),
                null,
                numberOfContentCorrect,
                numberOfContentIncorrect,
                numberOfContentTotal);
    }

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


    public abstract int numberOfContentCorrect();

    public abstract int numberOfContentIncorrect();

    public abstract int numberOfContentTotal();

    public int numberOfContentCompleted() {
        // Counts answered content whether right or wrong. For example, 4 correct and 1 incorrect
        // give 5, regardless of the total.
        return numberOfContentCorrect() + numberOfContentIncorrect();
    }
}
