package com.jaldevan.balthazar.android.core.model.content.progression;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * State of a question progression, each value mapped to the string stored under the "state" key.
 */
public enum QuestionProgressionStatus {

    UNANSWERED("unanswered"),
    CORRECT("correct"),
    INCORRECT("incorrect");

    private final String apiValue;

    QuestionProgressionStatus(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    /**
     * Returns null for null, empty or unrecognised values: the question progression then falls
     * back to its answer indexes. Matching is exact and case-sensitive.
     */
    public static QuestionProgressionStatus fromApiValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (QuestionProgressionStatus status : values()) {
            if (value.equals(status.apiValue)) {
                return status;
            }
        }
        return null;
    }
}
