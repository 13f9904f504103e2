package com.jaldevan.balthazar.android.core.model.content.media;

/**
 * Kind of a media, as sent by the API in its "type" field. UNKNOWN has a null API value and is only
 * the fallback, so a media always has a type.
 */
public enum MediaType {

    UNKNOWN(null),

    IMAGE("image"),
    AUDIO("audio");

    private final String apiValue;

    MediaType(String apiValue) {
        this.apiValue = apiValue;
    }

    public String getApiValue() {
        return apiValue;
    }

    /**
     * Never returns null. Empty, null or unrecognised strings all give UNKNOWN. Matching ignores
     * case.
     */
    public static MediaType fromApiValue(String value) {
        if (value == null || value.isEmpty()) {
            return UNKNOWN;
        }
        for (MediaType type : values()) {
            if (value.equalsIgnoreCase(type.apiValue)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
