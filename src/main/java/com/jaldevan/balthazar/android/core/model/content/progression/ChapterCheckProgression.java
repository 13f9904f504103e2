/*
 * Describes the progression of a chapter check. The create factory fixes contentType to
 * ChapterCheckProgression.CONTENT_TYPE and passes content, context, idsMap and status straight to
 * AutoValue_ChapterCheckProgression. Unlike the interface, context is not marked nullable here.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * A chapter check progress description.
 */
public abstract class ChapterCheckProgression implements Progression{

    /**
     * Every instance built through create reports this type, since create passes no type of its
     * own.
     */
    public static final ContentType CONTENT_TYPE = ContentType.CHAPTER;

    public static ChapterCheckProgression create(ContentChild content,
                                                 ContentChild context,
                                                 Map<String, String> idsMap,
                                                 ChapterCheckProgressionStatus status) {
        // No null checks happen in this factory, and none of the arguments are changed before
        // being stored.
        return new AutoValue_ChapterCheckProgression(content, CONTENT_TYPE, context, idsMap, status);
    }

    @Override
    public abstract ContentChild content();

    @Nullable
    @Override
    public abstract ContentType contentType();

    @Override
    public abstract ContentChild context();

    @Nullable
    @Override
    public abstract Map<String, String> idsMap();

    public abstract ChapterCheckProgressionStatus status();
}
