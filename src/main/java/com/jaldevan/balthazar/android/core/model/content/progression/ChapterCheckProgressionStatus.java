package com.jaldevan.balthazar.android.core.model.content.progression;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * Whether the user checked a chapter as done, each value mapped to the string stored under the
 * "state" key.
 */
public enum ChapterCheckProgressionStatus {

    UNCHECKED("unchecked"),
    CHECKED("checked");

    private final String apiValue;

    ChapterCheckProgressionStatus(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    /**
     * Returns null for null, empty or unrecognised values. Matching is exact and case-sensitive.
     */
    public static ChapterCheckProgressionStatus fromApiValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (ChapterCheckProgressionStatus status : values()) {
            if (value.equals(status.apiValue)) {
                return status;
            }
        }
        return null;
    }
}
