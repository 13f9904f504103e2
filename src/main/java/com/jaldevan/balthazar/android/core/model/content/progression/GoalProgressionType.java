package com.jaldevan.balthazar.android.core.model.content.progression;

/**
 * A goal recorded as a GoalProgression: the key it is stored under and the value it takes. No goal
 * of this kind is defined yet; the daily goal is set through its key directly.
 */
public enum GoalProgressionType {
    ;

    private final String key;
    private final String value;

    GoalProgressionType(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key() {
        return key;
    }

    public String value() {
        return value;
    }
}
