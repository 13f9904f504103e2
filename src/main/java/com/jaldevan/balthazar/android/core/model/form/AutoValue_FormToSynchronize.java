/*
 * Immutable holder of a form id, its FormType and the entered values keyed by string; all three
 * are required and are compared by value in equals and hashCode.
 */
package com.jaldevan.balthazar.android.core.model.form;

import java.util.Map;

final class AutoValue_FormToSynchronize extends FormToSynchronize {

  private final String formId;

  private final FormType formType;

  private final Map<String, Object> formValues;

  AutoValue_FormToSynchronize(
      String formId,
      FormType formType,
      Map<String, Object> formValues) {
    // Each argument is checked in turn, so the exception message names the first null among
    // formId, formType and formValues.
    if (formId == null) {
      throw new NullPointerException("Null formId");
    }
    this.formId = formId;
    if (formType == null) {
      throw new NullPointerException("Null formType");
    }
    this.formType = formType;
    if (formValues == null) {
      throw new NullPointerException("Null formValues");
    }
    // The map is kept as passed, not copied, so later changes to it show in formValues(), equals,
    // hashCode and toString.
    this.formValues = formValues;
  }

  @Override
  public String formId() {
    return formId;
  }

  @Override
  public FormType formType() {
    return formType;
  }

  @Override
  public Map<String, Object> formValues() {
    return formValues;
  }

  @Override
  public String toString() {
    return "FormToSynchronize{"
        + "formId=" + formId + ", "
        + "formType=" + formType + ", "
        + "formValues=" + formValues
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FormToSynchronize) {
      FormToSynchronize that = (FormToSynchronize) o;
      return (this.formId.equals(that.formId()))
           && (this.formType.equals(that.formType()))
           && (this.formValues.equals(that.formValues()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // h starts at 1, and each field does h *= 1000003 then h ^= its hash, so field order affects
    // the result.
    int h = 1;
    h *= 1000003;
    h ^= this.formId.hashCode();
    h *= 1000003;
    h ^= this.formType.hashCode();
    h *= 1000003;
    h ^= this.formValues.hashCode();
    return h;
  }

}
