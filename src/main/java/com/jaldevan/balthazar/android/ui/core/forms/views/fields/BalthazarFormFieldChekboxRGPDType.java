package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.content.Context;
import android.util.AttributeSet;

import com.jaldevan.balthazar.android.core.model.form.values.BooleanThreeState;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBooleanThreeStates;

/**
 * Checkbox for the consent to be contacted by schools (RGPD). Its value has three states: UNKNOWN
 * until the member answers, then TRUE or FALSE as the box is checked or unchecked.
 */
public class BalthazarFormFieldChekboxRGPDType extends BalthazarFormFieldCheckboxType {

    private BooleanThreeState state = BooleanThreeState.UNKNOWN;

    public BalthazarFormFieldChekboxRGPDType(Context context) {
        super(context);
    }

    public BalthazarFormFieldChekboxRGPDType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalthazarFormFieldChekboxRGPDType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCheckedChanged(boolean isChecked) {
        state = isChecked ? BooleanThreeState.TRUE : BooleanThreeState.FALSE;
        super.onCheckedChanged(isChecked);
    }

    @Override
    public FormFieldValue getValue() {
        return FormFieldValueBooleanThreeStates.create(state);
    }

    /**
     * Accepts a three-state value, or a plain boolean. Setting TRUE from code (see
     * BalthazarFormView.setSchoolContactAccepted) checks the box without reporting a change.
     */
    @Override
    public void setValue(FormFieldValue value) {
        if (value == null) {
            return;
        }
        Object rawValue = value.value();
        if (rawValue instanceof BooleanThreeState) {
            state = (BooleanThreeState) rawValue;
        } else if (rawValue instanceof Boolean) {
            state = ((Boolean) rawValue) ? BooleanThreeState.TRUE : BooleanThreeState.FALSE;
        } else {
            return;
        }
        setCheckedSilently(state == BooleanThreeState.TRUE);
    }
}
