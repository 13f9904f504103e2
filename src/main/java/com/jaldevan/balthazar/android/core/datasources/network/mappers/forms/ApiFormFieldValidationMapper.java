package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormFieldValidation;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import timber.log.Timber;

/**
 * Builds a validation rule of a field; returns null for null input and for a rule that checks
 * nothing (no control, no minimum, no maximum, no required flag).
 */
public class ApiFormFieldValidationMapper implements Mapper<ApiFormFieldValidation, FormFieldValidation> {

    @Override
    public FormFieldValidation map(ApiFormFieldValidation apiValidation) {
        if (apiValidation == null) {
            return null;
        }
        Pattern control = null;
        if (!TextUtils.isEmpty(apiValidation.control)) {
            try {
                control = Pattern.compile(apiValidation.control);
            } catch (PatternSyntaxException e) {
                Timber.w(e, "Invalid validation control: %s", apiValidation.control);
            }
        }
        if (control == null && apiValidation.min == null && apiValidation.max <= 0 && apiValidation.required == null) {
            return null;
        }
        return FormFieldValidation.create(control, apiValidation.min, apiValidation.message, apiValidation.max, apiValidation.required);
    }

    /**
     * The way back, used when a form is stored as the server sent it.
     */
    static ApiFormFieldValidation inverse(FormFieldValidation validation) {
        if (validation == null) {
            return null;
        }
        ApiFormFieldValidation apiValidation = new ApiFormFieldValidation();
        if (validation.control() != null) {
            apiValidation.control = validation.control().pattern();
        }
        apiValidation.min = validation.minimumValue();
        apiValidation.message = validation.errorMessage();
        apiValidation.max = validation.max();
        apiValidation.required = validation.required();
        return apiValidation;
    }
}
