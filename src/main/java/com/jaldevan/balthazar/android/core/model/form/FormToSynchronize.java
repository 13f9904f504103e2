/*
 * Value type holding a form's id, type and entered values; create hands them to
 * AutoValue_FormToSynchronize, which throws NullPointerException if any is null.
 */
package com.jaldevan.balthazar.android.core.model.form;

import java.util.Map;

public abstract class FormToSynchronize {

    public abstract String formId();

    public abstract FormType formType();

    public abstract Map<String, Object> formValues();

    public static FormToSynchronize create(String formId, FormType formType, Map<String, Object> formValues) {
        return new AutoValue_FormToSynchronize(formId, formType, formValues);
    }

}
