package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * A goal progress description, holding a key and its value
 */
public abstract class GoalProgression implements Progression {

    /**
     * Only idsMap, key and value are supplied. content and context are always null, and the type
     * is always UNKNOWN.
     */
    public static GoalProgression create(Map<String, String> idsMap,
                                         @NonNull String key,
                                         String value) {

        // The key is marked non-null, while value has no such mark.
        return new AutoValue_GoalProgression(null, ContentType.UNKNOWN, null, idsMap, key, value);
    }

    /**
     * Always null for a goal
     */
    @Nullable
    @Override
    public abstract ContentChild content();

    /**
     * Always UNKNOWN for a goal
     */
    @Override
    public abstract ContentType contentType();

    /**
     * Always null for a goal
     */
    @Nullable
    @Override
    public abstract ContentChild context();

    @Nullable
    @Override
    public abstract Map<String, String> idsMap();

    /**
     * @return the key of the Goal
     */
    public abstract String key();

    /**
     * @return the value of the Goal
     */
    public abstract String value();
}
