package com.jaldevan.balthazar.android.core.model.content.progression;

/**
 * Holds the key strings for entries in ContentChildProgression and ContentChildValue maps
 */
public class ProgressionKeyConstants {

    /**
     * Map keys shared by progression and value maps. Changing any string breaks matching against
     * stored or exchanged data.
     */
    public static final String PROGRESSION_KEY_CORRECTION_GRADE = "grade";
    public static final String PROGRESSION_KEY_QUESTION_ANSWERED_INDEXES = "questionAnswersIndexes";
    public static final String PROGRESSION_KEY_EXAM_TIME_ELAPSED = "timeElapsed";
    public static final String PROGRESSION_KEY_STATE = "state";

    public static final String GOAL_PROGRESSION_CONTENT_MODEL = "goal";

    public static final String PROFILING_CONTENT_MODEL = "profiling";
    /**
     * The same literal as COMPLETED's API value in SponsorFormProgressionStatus.
     */
    public static final String PROFILING_STATE_SUBMITTED = "submitted";

    private ProgressionKeyConstants() {
        // No instances, only key strings
    }
}
