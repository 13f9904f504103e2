package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * When a field, option or hidden field is shown. Either a group of nested conditions combined by
 * the operator, or a leaf that compares the value of the field named criteriaName with
 * conditionValues (see FormUtils.validateCondition).
 */
public abstract class FormDisplayCondition implements Parcelable {

    public static FormDisplayCondition create(ConditionOperator operator,
                                              @Nullable List<FormDisplayCondition> conditions,
                                              @Nullable String criteriaName,
                                              @Nullable List<String> conditionValues) {
        return new AutoValue_FormDisplayCondition(operator, conditions, criteriaName, conditionValues);
    }

    public abstract ConditionOperator operator();

    @Nullable
    public abstract List<FormDisplayCondition> conditions();

    @Nullable
    public abstract String criteriaName();

    @Nullable
    public abstract List<String> conditionValues();
}
