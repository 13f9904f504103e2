package com.jaldevan.balthazar.android.core.model.content.progression;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * State of an exam, each value mapped to the string stored under the "state" key.
 */
public enum ExamProgressionStatus {

    NOT_STARTED("notstarted"),
    IN_PROGRESS("inprogress"),
    FINISHED("finished");

    private final String apiValue;

    ExamProgressionStatus(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    /**
     * Never returns null. A null, empty or unrecognised value maps to NOT_STARTED. Matching is
     * exact and case-sensitive.
     */
    public static ExamProgressionStatus fromApiValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return NOT_STARTED;
        }
        for (ExamProgressionStatus status : values()) {
            if (value.equals(status.apiValue)) {
                return status;
            }
        }
        return NOT_STARTED;
    }
}
