/*
 * Maps each form field kind to the string used for it in the API, and back.
 */
package com.jaldevan.balthazar.android.core.model.form;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

public enum FormFieldType {

    TEXT("text"),
    TEXT_NUMBER("number"),
    SECURE_TEXT("password"),
    STATIC_TEXT("staticText"),
    EMAIL("email"),
    PHONE("phone"),
    DATE("date"),
    SELECT("select"),
    CHECKBOX("boolean");

    private final String apiValue;

    FormFieldType(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    /**
     * Matching is exact and case-sensitive over the constants. An empty input or an unknown string
     * such as "Number" falls back to TEXT, while "boolean" gives CHECKBOX.
     */
    public static FormFieldType fromApiValue(String apiValue) {
        if (TextUtils.isEmpty(apiValue)) {
            return TEXT;
        }
        for (FormFieldType fieldType : values()) {
            if (apiValue.equals(fieldType.apiValue)) {
                return fieldType;
            }
        }
        return TEXT;
    }

}
