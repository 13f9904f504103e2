/*
 * Describes the progression of a course. create fixes contentType to COURSE and passes the other
 * arguments unchanged to AutoValue_CourseProgression, and callers read the data back through the
 * abstract accessors.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * A course progress description.
 */
@Deprecated
public abstract class CourseProgression implements Progression {

    public static final ContentType CONTENT_TYPE = ContentType.COURSE;

    public static CourseProgression create(ContentChild content,
                                           ContentChild context,
                                           Map<String, String> idsMaps,
                                           CourseProgressionStatus status) {

        // The idsMaps parameter becomes the idsMap accessor's value. No argument is checked or
        // changed here.
        return new AutoValue_CourseProgression(content, CONTENT_TYPE, context, idsMaps, status);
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

    public abstract CourseProgressionStatus status();

}
