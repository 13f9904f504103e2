/*
 * Describes a question's progress, with the given answer indexes. create fixes contentType to
 * QUESTION and passes the rest to AutoValue_QuestionProgression. isAnswered decides from status
 * when one is present, and from the indexes otherwise.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.List;
import java.util.Map;

/**
 * A question progress description, with the answers given by the user
 */
public abstract class QuestionProgression implements Progression {

    public static final ContentType CONTENT_TYPE = ContentType.QUESTION;

    public static QuestionProgression create(ContentChild content,
                                             ContentChild context,
                                             Map<String, String> idsMap,
                                             QuestionProgressionStatus status,
                                             List<Integer> questionsAnsweredIndexes) {

        // The indexes list is passed through unchanged, and this factory does not check it for
        // null.
        return new AutoValue_QuestionProgression(content, CONTENT_TYPE, context, idsMap, status, questionsAnsweredIndexes);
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

    @Nullable
    public abstract QuestionProgressionStatus status();

    public abstract List<Integer> questionsAnsweredIndexes();

    public boolean isAnswered() {

        // A non-null status takes priority: every status except UNANSWERED counts as answered,
        // whatever the indexes hold.
        if (status() != null) {
            return status() != QuestionProgressionStatus.UNANSWERED;
        } else {
            // With no status, the indexes must be non-null, non-empty and free of any -1 entry.
            // For example, [2] gives true, while [2, -1] and [] both give false.
            return ((questionsAnsweredIndexes() != null) && (!questionsAnsweredIndexes().isEmpty()) && (!questionsAnsweredIndexes().contains(-1)));
        }
    }
}
