/*
 * Builds a FormStep from an ApiFormStep, mapping each field through ApiFormFieldMapper via
 * ListMapper; a null step yields null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormStep;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.FormStep;

import java.util.List;

public class ApiFormStepMapper implements Mapper<ApiFormStep, FormStep> {

    @Override
    public FormStep map(ApiFormStep apiFormStep) {
        if (apiFormStep == null) {
            return null;
        }

        // Each field is mapped independently by the same ApiFormFieldMapper instance.
        List formFieldList = new ListMapper<>(new ApiFormFieldMapper()).map(apiFormStep.fields);
        return FormStep.create(apiFormStep.name, apiFormStep.title, formFieldList);
    }

}
