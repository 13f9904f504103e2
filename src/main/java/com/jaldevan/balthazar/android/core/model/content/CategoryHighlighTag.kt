package com.jaldevan.balthazar.android.core.model.content

/**
 * Highlight tag of a category, as sent by the API in its "highlightTag" field.
 */
enum class CategoryHighlighTag(val apiValue: String) {

    EXTRA("extra"),
    ACTU("actu");

    companion object {
        /**
         * Returns null for null, empty or unrecognised values. Matching is exact.
         */
        fun fromApiValue(value: String?): CategoryHighlighTag? {
            if (value.isNullOrEmpty()) {
                return null
            }
            return values().firstOrNull { it.apiValue == value }
        }
    }
}
