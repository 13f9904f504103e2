/*
 * Holds one validation rule for a form field: an optional regular expression, an optional minimum
 * of any type, an optional error message, an int max, and an optional boxed required flag. No
 * constructor argument is checked, so every reference property may be null and max may be any int.
 * equals, hashCode and toString combine all five properties, comparing the pattern, the minimum
 * and the flag through their own equals and hashCode.
 */
package com.jaldevan.balthazar.android.core.model.form;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

abstract class $AutoValue_FormFieldValidation extends FormFieldValidation {
    private final Pattern control;
    private final Object minimumValue;
    private final String errorMessage;
    private final int max;
    /**
     * Because required is a boxed Boolean, it has three states: true, false, and null for not set.
     * equals treats null as matching only null.
     */
    private final Boolean required;
    $AutoValue_FormFieldValidation(
        @Nullable Pattern control, 
        @Nullable Object minimumValue, 
        @Nullable String errorMessage, 
        int max, 
        @Nullable Boolean required) {
      this.control = control;
      this.minimumValue = minimumValue;
      this.errorMessage = errorMessage;
      this.max = max;
      this.required = required;
    }

    @Override
    @Nullable
    public Pattern control() {
      return control;
    }

    @Override
    @Nullable
    public Object minimumValue() {
      return minimumValue;
    }

    @Override
    @Nullable
    public String errorMessage() {
      return errorMessage;
    }

    @Override
    public int max() {
      return max;
    }

    @Override
    @Nullable
    public Boolean required() {
      return required;
    }

    @Override
    public String toString() {
      return "FormFieldValidation{"
          + "control=" + control + ", "
          + "minimumValue=" + minimumValue + ", "
          + "errorMessage=" + errorMessage + ", "
          + "max=" + max + ", "
          + "required=" + required
          + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FormFieldValidation) {
        FormFieldValidation that = (FormFieldValidation) o;
        // Pattern does not override equals, so control compares by identity. Two validations that
        // hold separately compiled patterns with the same regex are unequal unless they share the
        // same Pattern object.
        return ((this.control == null) ? (that.control() == null) : this.control.equals(that.control()))
             && ((this.minimumValue == null) ? (that.minimumValue() == null) : this.minimumValue.equals(that.minimumValue()))
             && ((this.errorMessage == null) ? (that.errorMessage() == null) : this.errorMessage.equals(that.errorMessage()))
             && (this.max == that.max())
             && ((this.required == null) ? (that.required() == null) : this.required.equals(that.required()));
      }
      return false;
    }

    @Override
    public int hashCode() {
      int h = 1;
      h *= 1000003;
      h ^= (control == null) ? 0 : this.control.hashCode();
      h *= 1000003;
      // minimumValue is typed as Object, so its comparison and hash depend on the runtime type
      // stored. For example, an Integer 3 and a Long 3 are not equal under their own equals.
      h ^= (minimumValue == null) ? 0 : this.minimumValue.hashCode();
      h *= 1000003;
      h ^= (errorMessage == null) ? 0 : this.errorMessage.hashCode();
      h *= 1000003;
      // max is XOR-ed in as its own value. Further on, the boxed required uses Boolean.hashCode,
      // giving 1231 for true and 1237 for false, and contributes 0 when null.
      h ^= this.max;
      h *= 1000003;
      h ^= (required == null) ? 0 : this.required.hashCode();
      return h;
    }

}
