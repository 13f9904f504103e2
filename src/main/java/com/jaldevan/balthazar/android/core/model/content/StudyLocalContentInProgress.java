package com.jaldevan.balthazar.android.core.model.content;

import com.google.auto.value.AutoValue;

/**
 * A card of the in-progress screen that is built locally rather than from a progression
 * (welcome message, sponsors, profile).
 */
@AutoValue
public abstract class StudyLocalContentInProgress {

    public enum LOCAL_CONTENT_TYPE {
        WELCOME,
        SPONSORS,
        PROFILE
    }

    public abstract LOCAL_CONTENT_TYPE type();

    public static StudyLocalContentInProgress create(LOCAL_CONTENT_TYPE type) {
        return new AutoValue_StudyLocalContentInProgress(type);
    }
}
