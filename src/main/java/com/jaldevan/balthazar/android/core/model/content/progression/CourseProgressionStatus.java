package com.jaldevan.balthazar.android.core.model.content.progression;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * Whether a course (or an annals correction) was read, each value mapped to the string stored
 * under the "state" key.
 */
public enum CourseProgressionStatus {

    UNREAD("unread"),
    READ("read");

    private final String apiValue;

    CourseProgressionStatus(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    /**
     * Returns null for null, empty or unrecognised values. Matching is exact and case-sensitive.
     */
    public static CourseProgressionStatus fromApiValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (CourseProgressionStatus status : values()) {
            if (value.equals(status.apiValue)) {
                return status;
            }
        }
        return null;
    }
}
