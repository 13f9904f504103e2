package com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;

import java.util.List;

/**
 * Posted when the sub-field dialog of a select option closes: the field, the option whose
 * sub-field was shown and the values of the sub-options chosen, or null when the dialog was
 * cancelled.
 */
public class OnSubFieldSelectedEvent {

    private final FormField formField;
    private final FormFieldOption formFieldOption;
    private final List<String> selectedSubFieldOptions;

    public OnSubFieldSelectedEvent(FormField formField, FormFieldOption formFieldOption, @Nullable List<String> selectedSubFieldOptions) {
        this.formField = formField;
        this.formFieldOption = formFieldOption;
        this.selectedSubFieldOptions = selectedSubFieldOptions;
    }

    public FormField formField() {
        return formField;
    }

    public FormFieldOption formFieldOption() {
        return formFieldOption;
    }

    @Nullable
    public List<String> selectedSubFieldOptions() {
        return selectedSubFieldOptions;
    }
}
