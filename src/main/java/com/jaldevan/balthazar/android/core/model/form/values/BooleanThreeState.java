package com.jaldevan.balthazar.android.core.model.form.values;

/**
 * A yes/no answer that may not have been given yet: UNKNOWN until the member picks TRUE or FALSE.
 * It is sent to the web service as a plain boolean, UNKNOWN as false.
 */
public enum BooleanThreeState {
    TRUE,
    FALSE,
    UNKNOWN
}
