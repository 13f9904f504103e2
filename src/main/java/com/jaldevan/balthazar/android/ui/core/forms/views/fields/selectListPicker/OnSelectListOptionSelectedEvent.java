/*
 * Carries the option chosen in the picker from its presenter through the default EventBus to any
 * subscriber; the option may be null.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker;

import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;

/**
 * Event indicating an option was selected in the list-picker.
 */
public class OnSelectListOptionSelectedEvent {

    private final FormFieldOption formFieldOption;

    public OnSelectListOptionSelectedEvent(FormFieldOption formFieldOption) {
        this.formFieldOption = formFieldOption;
    }

    public FormFieldOption formFieldOption() {
        return formFieldOption;
    }
}
