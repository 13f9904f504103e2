package com.jaldevan.balthazar.android.ui.core;

/**
 * Progression of a content as shown on screen.
 */
public enum UiProgressionStatus {
    NOT_STARTED,
    IN_PROGRESS,
    FINISHED
}
