package com.jaldevan.balthazar.android.core.model.form;

import androidx.annotation.Nullable;

/**
 * Result of checking one field's value: whether it is valid and the message to show when it is
 * not (may be empty or null).
 */
public final class FormFieldValidationState {

    private final FormField field;
    private final boolean valid;
    private final String errorMessage;

    private FormFieldValidationState(FormField field, boolean valid, @Nullable String errorMessage) {
        this.field = field;
        this.valid = valid;
        this.errorMessage = errorMessage;
    }

    public static FormFieldValidationState create(FormField field, boolean valid, @Nullable String errorMessage) {
        return new FormFieldValidationState(field, valid, errorMessage);
    }

    public FormField field() {
        return field;
    }

    public boolean isValid() {
        return valid;
    }

    @Nullable
    public String errorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "FormFieldValidationState{"
                + "field=" + (field == null ? null : field.name()) + ", "
                + "valid=" + valid + ", "
                + "errorMessage=" + errorMessage
                + "}";
    }
}
