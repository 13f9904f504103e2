/*
 * Converts display conditions, which nest, between the network and domain shapes. The map method
 * recurses through a ListMapper built on itself, and the static inverse calls itself for each
 * sub-condition, so a tree of any depth is copied node by node.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormDisplayCondition;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.ConditionOperator;
import com.jaldevan.balthazar.android.core.model.form.FormDisplayCondition;

import java.util.List;

/**
 * Builds the display condition of a field or an option, sub-conditions included; returns null for
 * null input.
 */
public class ApiFormFieldOptionsDisplayConditionMapper implements Mapper<ApiFormDisplayCondition, FormDisplayCondition> {

    @Override
    public FormDisplayCondition map(ApiFormDisplayCondition apiCondition) {
        if (apiCondition == null) {
            return null;
        }
        // Passing this to the ListMapper makes nested conditions use the same mapping as the root.
        List<FormDisplayCondition> conditions = new ListMapper<>(this).map(apiCondition.conditions);
        return FormDisplayCondition.create(ConditionOperator.fromApiValue(apiCondition.operator),
                conditions,
                apiCondition.criteria,
                apiCondition.values);
    }

    /**
     * The way back, used when a form is stored as the server sent it.
     */
    static ApiFormDisplayCondition inverse(FormDisplayCondition condition) {
        if (condition == null) {
            return null;
        }
        ApiFormDisplayCondition apiCondition = new ApiFormDisplayCondition();
        // A missing operator leaves the API operator null instead of failing on apiValue().
        if (condition.operator() != null) {
            apiCondition.operator = condition.operator().apiValue();
        }
        // A null sub-condition list stays null on the entity, and a null entry inside it maps to
        // null.
        if (condition.conditions() != null) {
            apiCondition.conditions = new java.util.ArrayList<>();
            for (FormDisplayCondition subCondition : condition.conditions()) {
                apiCondition.conditions.add(inverse(subCondition));
            }
        }
        apiCondition.criteria = condition.criteriaName();
        apiCondition.values = condition.conditionValues();
        return apiCondition;
    }
}
