/*
 * Turns a domain FormField back into the network ApiFormField field by field. Options, display
 * conditions and validations go through the static inverse helpers of their own mappers, and label
 * links go through a ListMapper of ApiChildInverseMapper. Values backed by enums (type, template
 * and icon template) are written as their API strings only when they are set. The validation list
 * is rebuilt from the required flag plus the field's other rules, and the member's answer is
 * unwrapped to a plain value by mapMemberValue.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormFieldValidation;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildInverseMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.model.form.values.BooleanThreeState;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

import java.util.ArrayList;

/**
 * Converts a domain FormField back to ApiFormField, so that ApiFormFieldMapper reads it back the
 * same: the required flag becomes a "required" validation entry and the fetch URI turns
 * getFromAPICall on.
 */
public class ApiFormFieldMapperInverse implements Mapper<FormField, ApiFormField> {

    @Override
    public ApiFormField map(FormField formField) {
        if (formField == null) {
            return null;
        }
        ApiFormField apiFormField = new ApiFormField();
        // A null type leaves the API type null instead of failing on apiValue(); template and icon
        // template below follow the same rule.
        if (formField.type() != null) {
            apiFormField.type = formField.type().apiValue();
        }
        apiFormField.label = formField.label();
        apiFormField.name = formField.name();
        apiFormField.multiple = formField.multiple();

        // A null options list stays null on the entity while an empty one gives an empty list, so
        // the two cases stay distinct.
        if (formField.options() != null) {
            apiFormField.options = new ArrayList<>();
            for (FormFieldOption option : formField.options()) {
                apiFormField.options.add(ApiFormFieldOptionMapper.inverse(option));
            }
        }
        // A null display condition maps to null through the helper, so displayIf stays unset.
        apiFormField.displayIf = ApiFormFieldOptionsDisplayConditionMapper.inverse(formField.displayCondition());

        // The validation list is created on every call, even for an optional field with no rules,
        // so it is never null on the entity.
        apiFormField.validation = new ArrayList<>();
        // The required entry comes first, followed by the other rules in their original order.
        if (formField.required()) {
            ApiFormFieldValidation requiredValidation = new ApiFormFieldValidation();
            requiredValidation.required = true;
            requiredValidation.message = formField.requiredErrorMessage();
            apiFormField.validation.add(requiredValidation);
        }
        if (formField.validationList() != null) {
            for (FormFieldValidation validation : formField.validationList()) {
                ApiFormFieldValidation apiValidation = ApiFormFieldValidationMapper.inverse(validation);
                // A rule carrying a required flag would override the field's own flag on the way
                // back, so only the checks are kept.
                if (apiValidation != null) {
                    apiValidation.required = null;
                    apiFormField.validation.add(apiValidation);
                }
            }
        }

        if (formField.template() != null) {
            apiFormField.template = formField.template().apiValue();
        }
        apiFormField.autocomplete = formField.autocomplete();
        apiFormField.autocompleteMinCharacters = formField.autocompleteMinCharacters();
        apiFormField.randomOrder = formField.randomOrder();
        apiFormField.labelLinks = new ListMapper<>(new ApiChildInverseMapper()).map(formField.labelLinks());
        apiFormField.values = formField.stringValue();
        apiFormField.memberValue = mapMemberValue(formField.memberValue());
        if (formField.iconTemplate() != null) {
            apiFormField.iconTemplate = formField.iconTemplate().apiValue();
        }
        apiFormField.nbDisplayMax = formField.nbDisplayMax();
        apiFormField.fetchURI = formField.fetchOptionsURI();
        // The flag is derived, not copied: a field with a fetch URI gets true, and one without
        // gets false.
        apiFormField.getFromAPICall = formField.fetchOptionsURI() != null;
        apiFormField.placeholder = formField.placeholder();
        return apiFormField;
    }

    /**
     * Keeps the plain value of the member's answer: a three-state boolean becomes a Boolean (null
     * when unknown), other values are kept as they are.
     */
    private Object mapMemberValue(FormFieldValue memberValue) {
        if (memberValue == null) {
            return null;
        }
        Object value = memberValue.value();
        // Example: an answer of BooleanThreeState.FALSE gives Boolean.FALSE, TRUE gives
        // Boolean.TRUE, and any third state gives null.
        if (value instanceof BooleanThreeState) {
            if (value == BooleanThreeState.TRUE) {
                return Boolean.TRUE;
            } else if (value == BooleanThreeState.FALSE) {
                return Boolean.FALSE;
            }
            return null;
        }
        return value;
    }
}
