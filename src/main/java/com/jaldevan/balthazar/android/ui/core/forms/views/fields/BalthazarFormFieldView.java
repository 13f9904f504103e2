package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

/**
 * A view that shows one form field and holds its value.
 */
public interface BalthazarFormFieldView {

    /**
     * The current value, or null when the field holds none.
     */
    FormFieldValue getValue();

    void setValue(FormFieldValue value);

    void setErrorState(boolean isInError, String errorMessage);
}
