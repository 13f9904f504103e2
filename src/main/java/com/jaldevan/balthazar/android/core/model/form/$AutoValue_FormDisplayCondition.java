/*
 * Holds one display condition: a required operator, plus optional nested conditions, a criteria
 * name and a list of condition values. Through the conditions list, one condition can contain
 * others and so form a tree. Only operator is checked at construction, and equals and hashCode
 * handle the other three null-aware. equals, hashCode and toString reach nested conditions through
 * the list's own methods, so they recurse through the whole tree.
 */
package com.jaldevan.balthazar.android.core.model.form;

import androidx.annotation.Nullable;

import java.util.List;

abstract class $AutoValue_FormDisplayCondition extends FormDisplayCondition {
    private final ConditionOperator operator;
    private final List<FormDisplayCondition> conditions;
    private final String criteriaName;
    private final List<String> conditionValues;
    /**
     * Only operator throws on null. A condition built with a null conditions list is not equal to
     * one built with an empty list, because equals lets null match only null.
     */
    $AutoValue_FormDisplayCondition(ConditionOperator operator, @Nullable List<FormDisplayCondition> conditions, @Nullable String criteriaName, @Nullable List<String> conditionValues) {
      if(operator == null) {
        throw new NullPointerException("Null operator");
      }
      this.operator = operator;
      this.conditions = conditions;
      this.criteriaName = criteriaName;
      this.conditionValues = conditionValues;
    }

    @Override
    public ConditionOperator operator() {
      return operator;
    }

    @Override
    @Nullable
    public List<FormDisplayCondition> conditions() {
      return conditions;
    }

    @Override
    @Nullable
    public String criteriaName() {
      return criteriaName;
    }

    @Override
    @Nullable
    public List<String> conditionValues() {
      return conditionValues;
    }

    @Override
    public String toString() {
      return "FormDisplayCondition{"
          + "operator=" + operator + ", "
          + "conditions=" + conditions + ", "
          + "criteriaName=" + criteriaName + ", "
          + "conditionValues=" + conditionValues
          + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FormDisplayCondition) {
        FormDisplayCondition that = (FormDisplayCondition) o;
        // The operator is compared directly since it cannot be null. For example, two conditions
        // with the same operator and criteriaName, where one has conditionValues null and the
        // other has an empty list, are unequal.
        return (this.operator.equals(that.operator()))
             && ((this.conditions == null) ? (that.conditions() == null) : this.conditions.equals(that.conditions()))
             && ((this.criteriaName == null) ? (that.criteriaName() == null) : this.criteriaName.equals(that.criteriaName()))
             && ((this.conditionValues == null) ? (that.conditionValues() == null) : this.conditionValues.equals(that.conditionValues()));
      }
      return false;
    }

    @Override
    public int hashCode() {
      int h = 1;
      h *= 1000003;
      h ^= this.operator.hashCode();
      h *= 1000003;
      // A null nested list contributes 0, while an empty List contributes 1 under the List
      // hashCode contract, so the two cases also usually hash differently.
      h ^= (conditions == null) ? 0 : this.conditions.hashCode();
      h *= 1000003;
      h ^= (criteriaName == null) ? 0 : this.criteriaName.hashCode();
      h *= 1000003;
      h ^= (conditionValues == null) ? 0 : this.conditionValues.hashCode();
      return h;
    }

}
