/*
 * Maps select-field options between the network and domain shapes. The map method reads an
 * ApiFormFieldOption, handing the icon to ApiChildMapper, the display condition to
 * ApiFormFieldOptionsDisplayConditionMapper and the optional sub-field to mapSubField. The static
 * inverse writes the same parts back. On the way in, sub-field options and validations are rebuilt
 * as lists, and null entries and rules that map to null are dropped.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormFieldOption;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormFieldValidation;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.model.form.FormSubField;
import com.jaldevan.balthazar.android.core.model.form.FormSubFieldOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an option of a select field, with its icon, display condition and sub-field; returns null
 * for null input.
 */
public class ApiFormFieldOptionMapper implements Mapper<ApiFormFieldOption, FormFieldOption> {

    @Override
    public FormFieldOption map(ApiFormFieldOption apiOption) {
        if (apiOption == null) {
            return null;
        }
        // A missing title becomes an empty string, and the value is passed as is.
        return FormFieldOption.create(apiOption.title == null ? "" : apiOption.title,
                apiOption.value,
                new ApiChildMapper().map(apiOption.icon),
                new ApiFormFieldOptionsDisplayConditionMapper().map(apiOption.displayIf),
                mapSubField(apiOption.subField));
    }

    /**
     * Builds the nested sub-field of an option, or returns null when there is none; its options
     * and validations are always non-null lists, possibly empty.
     */
    private FormSubField mapSubField(ApiFormFieldOption.ApiFormSubField apiSubField) {
        if (apiSubField == null) {
            return null;
        }
        List<FormSubFieldOption> options = new ArrayList<>();
        if (apiSubField.options != null) {
            for (ApiFormFieldOption.ApiFormSubFieldOption apiSubOption : apiSubField.options) {
                if (apiSubOption != null) {
                    // Null sub-options are skipped, and a missing title becomes empty, as for
                    // top-level options.
                    options.add(FormSubFieldOption.create(apiSubOption.title == null ? "" : apiSubOption.title, apiSubOption.value));
                }
            }
        }
        List<FormFieldValidation> validations = new ArrayList<>();
        if (apiSubField.validation != null) {
            // One validation mapper serves the whole loop; a rule it maps to null, such as a null
            // entry or one that checks nothing, is not added.
            ApiFormFieldValidationMapper validationMapper = new ApiFormFieldValidationMapper();
            for (ApiFormFieldValidation apiValidation : apiSubField.validation) {
                FormFieldValidation validation = validationMapper.map(apiValidation);
                if (validation != null) {
                    validations.add(validation);
                }
            }
        }
        return FormSubField.create(apiSubField.title, options, validations);
    }

    /**
     * The way back, used when a form is stored as the server sent it.
     */
    static ApiFormFieldOption inverse(FormFieldOption option) {
        if (option == null) {
            return null;
        }
        ApiFormFieldOption apiOption = new ApiFormFieldOption();
        apiOption.title = option.title();
        apiOption.value = option.value();
        // The icon goes through the content-reference inverse, so its type is written back as its
        // API string, or left null when it has none.
        apiOption.icon = new ApiChildInverseMapper().map(option.iconMedia());
        apiOption.displayIf = ApiFormFieldOptionsDisplayConditionMapper.inverse(option.displayCondition());
        FormSubField subField = option.subField();
        if (subField != null) {
            ApiFormFieldOption.ApiFormSubField apiSubField = new ApiFormFieldOption.ApiFormSubField();
            apiSubField.title = subField.title();
            // The options and validation lists are always created on the sub-field, even when the
            // domain lists are null, matching the non-null lists mapSubField produces.
            apiSubField.options = new ArrayList<>();
            if (subField.options() != null) {
                for (FormSubFieldOption subOption : subField.options()) {
                    ApiFormFieldOption.ApiFormSubFieldOption apiSubOption = new ApiFormFieldOption.ApiFormSubFieldOption();
                    apiSubOption.title = subOption.title();
                    apiSubOption.value = subOption.value();
                    apiSubField.options.add(apiSubOption);
                }
            }
            apiSubField.validation = new ArrayList<>();
            if (subField.validation() != null) {
                for (FormFieldValidation validation : subField.validation()) {
                    // Unlike the field-level inverse, a required flag on a sub-field rule is
                    // written back unchanged.
                    apiSubField.validation.add(ApiFormFieldValidationMapper.inverse(validation));
                }
            }
            apiOption.subField = apiSubField;
        }
        return apiOption;
    }
}
