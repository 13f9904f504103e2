package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.View;

import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

/**
 * Told by a form field view when its value or its focus changes. The view passed is the field view
 * itself, whose tag holds its FormField once it sits in a form.
 */
public interface OnValueChangedListener {

    void onValueChanged(View view, FormFieldValue value);

    void onFocusChanged(View view, boolean hasFocus);
}
