/*
 * Holds a sub field attached to a field option: an optional title, a required list of sub-field
 * options and a required list of validations. The constructor rejects null for either list, so
 * both accessors never return null, though either list may be empty. equals, hashCode and toString
 * combine the title with both lists.
 */
package com.jaldevan.balthazar.android.core.model.form;

import androidx.annotation.Nullable;

import java.util.List;

abstract class $AutoValue_FormSubField extends FormSubField {
    private final String title;
    private final List<FormSubFieldOption> options;
    private final List<FormFieldValidation> validation;
    /**
     * Both lists are stored as the references passed in, without copying, so later changes to them
     * show through the accessors and change the hash.
     */
    $AutoValue_FormSubField(@Nullable String title, List<FormSubFieldOption> options, List<FormFieldValidation> validation) {
      this.title = title;
      if(options == null) {
        throw new NullPointerException("Null options");
      }
      this.options = options;
      if(validation == null) {
        throw new NullPointerException("Null validation");
      }
      this.validation = validation;
    }

    @Override
    @Nullable
    public String title() {
      return title;
    }

    @Override
    public List<FormSubFieldOption> options() {
      return options;
    }

    @Override
    public List<FormFieldValidation> validation() {
      return validation;
    }

    @Override
    public String toString() {
      return "FormSubField{"
          + "title=" + title + ", "
          + "options=" + options + ", "
          + "validation=" + validation
          + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FormSubField) {
        FormSubField that = (FormSubField) o;
        // Only title is compared null-aware; both lists compare with their own equals, which under
        // the List contract means the same elements in the same order.
        return ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
             && (this.options.equals(that.options()))
             && (this.validation.equals(that.validation()));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starting from 1, the value is multiplied by 1000003 before each XOR. A null title
      // contributes 0, and an empty options list contributes 1 under the List hashCode contract.
      int h = 1;
      h *= 1000003;
      h ^= (title == null) ? 0 : this.title.hashCode();
      h *= 1000003;
      h ^= this.options.hashCode();
      h *= 1000003;
      h ^= this.validation.hashCode();
      return h;
    }

}
