package com.jaldevan.balthazar.android.core.model.form;

/**
 * How the parts of a display condition are combined: AND needs every sub-condition (or every
 * value) to hold, OR needs at least one.
 */
public enum ConditionOperator {

    AND("and"),
    OR("or");

    private final String apiValue;

    ConditionOperator(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    /**
     * Case is ignored and a leading "$" is dropped, so "AND", "and" and "$and" all give AND. An
     * empty or unknown value gives OR: a condition listing values with no operator is met when the
     * field holds any of them.
     */
    public static ConditionOperator fromApiValue(String apiValue) {
        if (apiValue == null || apiValue.trim().isEmpty()) {
            return OR;
        }
        String value = apiValue.trim();
        if (value.startsWith("$")) {
            value = value.substring(1);
        }
        for (ConditionOperator operator : values()) {
            if (operator.apiValue.equalsIgnoreCase(value)) {
                return operator;
            }
        }
        return OR;
    }

}
