/*
 * Assembles a domain Form from an ApiForm. Steps go through ApiFormStepMapper and medias through
 * ApiMediaMapper, each via a ListMapper. Hidden fields are built here with a shared
 * display-condition mapper, and all the parts are passed to Form.create.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormHiddenField;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiMediaMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormHiddenField;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a form with its steps, medias and hidden fields; returns null for null input. Missing
 * lists become empty ones and hidden fields without name are left out.
 */
public class ApiFormMapper implements Mapper<ApiForm, Form> {

    @Override
    public Form map(ApiForm apiForm) {
        if (apiForm == null) {
            return null;
        }
        List<FormStep> steps = new ListMapper<>(new ApiFormStepMapper()).map(apiForm.steps);
        List<Media> medias = new ListMapper<>(new ApiMediaMapper()).map(apiForm.medias);

        // The list is created up front, so the form gets a hidden-field list even when the server
        // sends none.
        List<FormHiddenField> hiddenFields = new ArrayList<>();
        if (apiForm.hiddenFields != null) {
            // One condition mapper is created per form and reused for every hidden field.
            ApiFormFieldOptionsDisplayConditionMapper conditionMapper = new ApiFormFieldOptionsDisplayConditionMapper();
            for (ApiFormHiddenField apiHiddenField : apiForm.hiddenFields) {
                if (apiHiddenField == null || TextUtils.isEmpty(apiHiddenField.name)) {
                    continue;
                }
                // A missing value becomes an empty string, while title and display condition may
                // stay null.
                hiddenFields.add(FormHiddenField.create(apiHiddenField.name,
                        apiHiddenField.title,
                        apiHiddenField.value == null ? "" : apiHiddenField.value,
                        conditionMapper.map(apiHiddenField.displayIf)));
            }
        }

        // A missing id becomes an empty string, and null step or media lists are replaced by empty
        // ones in case ListMapper returns null for a null input.
        return Form.create(apiForm.id == null ? "" : apiForm.id,
                apiForm.name,
                apiForm.title,
                steps == null ? new ArrayList<FormStep>() : steps,
                medias == null ? new ArrayList<Media>() : medias,
                hiddenFields);
    }
}
