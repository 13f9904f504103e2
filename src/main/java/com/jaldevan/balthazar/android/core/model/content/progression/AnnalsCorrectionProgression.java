package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * Pairs a correction content item with its annal as a Progression value, together with a status
 * and an optional grade. create fixes the content type to CORRECTION, passes correction as
 * content() and annal as context(), and builds the concrete value, which rejects a null correction
 * or status.
 */
public abstract class AnnalsCorrectionProgression implements Progression {

    public static final ContentType CONTENT_TYPE = ContentType.CORRECTION;

    public static AnnalsCorrectionProgression create(ContentChild correction, ContentChild annal,
            Map<String, String> idsMap, CourseProgressionStatus status, Float grade) {
        // The constructor order differs from create's: the fixed content type sits between
        // correction and annal.
        return new AutoValue_AnnalsCorrectionProgression(correction, CONTENT_TYPE, annal, idsMap, status, grade);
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

    public abstract CourseProgressionStatus status();

    @Nullable
    public abstract Float grade();
}
