/*
 * Kinds of form, one of which every FormToSynchronize carries.
 */
package com.jaldevan.balthazar.android.core.model.form;

public enum FormType {
    SPONSOR,
    SPONSOR_APPOINTMENTS,
    PROFILING
}
