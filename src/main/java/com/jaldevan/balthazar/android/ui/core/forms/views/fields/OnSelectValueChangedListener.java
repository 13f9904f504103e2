package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.View;

import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

/**
 * Value listener that also hears which option of a select field was just picked.
 */
public interface OnSelectValueChangedListener extends OnValueChangedListener {

    void onSelectOptionSelected(View view, FormFieldValue value, String selectedFormFieldOptionValue);
}
