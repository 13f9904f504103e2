/*
 * Describes the progression of an exam. create fixes contentType to UNKNOWN and passes content,
 * context, idsMap, status and timeElapsed through unchanged to AutoValue_ExamProgression.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

public abstract class ExamProgression implements Progression {

    /**
     * This constant is UNKNOWN, so exam progressions cannot be told apart from other UNKNOWN
     * progressions by contentType alone.
     */
    public static final ContentType CONTENT_TYPE = ContentType.UNKNOWN;

    public static ExamProgression create(ContentChild content,
                                         ContentChild context,
                                         Map<String, String> idsMap,
                                         ExamProgressionStatus status,
                                         int timeElapsed) {

        // timeElapsed is stored as given, with no range check, so a negative or zero value is kept
        // as is.
        return new AutoValue_ExamProgression(content, CONTENT_TYPE, context, idsMap, status, timeElapsed);
    }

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

    public abstract ExamProgressionStatus status();

    public abstract int timeElapsed();
}
