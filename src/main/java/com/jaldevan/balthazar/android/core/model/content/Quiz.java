/*
 * Abstract quiz model built through create, with its fields exposed through abstract accessors.
 * isOfContentType tests the quiz's own content type against a requested one, with a looser rule
 * for EXERCISE.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.quiz.Dimension;

import java.util.List;

public abstract class Quiz implements ContentWithMedia, Parcelable {

    /**
     * Six constants in a fixed order; reordering them changes their ordinal() values.
     */
    public enum QUIZ_MENTION {
        REPEAT_A_YEAR,
        RETAKE,
        GOOD_ENOUGH,
        WELL,
        VERY_WELL,
        PERFECT
    }

    @Override
    public abstract String id();

    public abstract String name();

    public abstract String title();

    @Nullable
    public abstract String content();

    public abstract List<ContentChild> questionList();

    @Nullable
    @Override
    public abstract List<ContentChild> mediaList();

    @Nullable
    public abstract List<ContentChild> linkedParentsList();

    @Nullable
    public abstract ContentType contentType();

    @Nullable
    public abstract List<Dimension> dimensionsList();

    @Nullable
    public abstract String challengeWebLink();

    public static Quiz create(String id,
                              String name,
                              String title,
                              String content,
                              List<ContentChild> questionList,
                              List<ContentChild> mediaList,
                              List<ContentChild> linkedParentsList,
                              ContentType contentType,
                              List<Dimension> dimensionsList,
                              String challengeWebLink) {
        return new AutoValue_Quiz(id, name, title, content, questionList, mediaList, linkedParentsList, contentType,
                dimensionsList, challengeWebLink);
    }

    public boolean isOfContentType(ContentType contentType) {
        //allow exercice content with no defined subType
        if (ContentType.EXERCISE == contentType) {
            // The requested type is the parameter contentType and the quiz's own type is
            // contentType(). For an EXERCISE request, a quiz whose type is null, UNKNOWN or
            // EXERCISE matches, e.g. UNKNOWN gives true.
            return contentType() == null || contentType() == ContentType.UNKNOWN || contentType() == contentType;
        }
        // For any other request, a null quiz type never matches and only an identical constant
        // does, e.g. asking for ANNALS on an UNKNOWN quiz gives false.
        return contentType() != null && contentType() == contentType;
    }
}
