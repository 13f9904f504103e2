/*
 * Converts an app FormStep into the ApiFormStep entity, copying name and title and converting each
 * field through ApiFormFieldMapperInverse via ListMapper; a null step yields null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormStep;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.FormStep;

public class ApiFormStepInverseMapper implements Mapper<FormStep, ApiFormStep> {

    @Override
    public ApiFormStep map(FormStep formStep) {
        if(formStep == null){
            return null;
        }
        ApiFormStep apiFormStep  = new ApiFormStep();
        apiFormStep.name = formStep.name();
        apiFormStep.title = formStep.title();
        apiFormStep.fields  = new ListMapper<>(new ApiFormFieldMapperInverse()).map(formStep.fieldList());

        return apiFormStep;
    }
}
