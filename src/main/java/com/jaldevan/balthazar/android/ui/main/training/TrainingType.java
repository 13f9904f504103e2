package com.jaldevan.balthazar.android.ui.main.training;

/**
 * Kind of training quiz: a testing quiz (level test) or an exam (timed, corrected at the end).
 * Passed as a Serializable through bundles and intents.
 */
public enum TrainingType {
    TESTING,
    EXAM
}
