/*
 * Holds a hidden form field: a required name and value, an optional title, and an optional display
 * condition. The constructor rejects a null name or value, so those accessors never return null,
 * while title and displayCondition may. equals, hashCode and toString cover all four properties in
 * the same order, recursing into the display condition when one is present.
 */
package com.jaldevan.balthazar.android.core.model.form;

import androidx.annotation.Nullable;

abstract class $AutoValue_FormHiddenField extends FormHiddenField {
    private final String name;
    private final String title;
    private final String value;
    private final FormDisplayCondition displayCondition;
    /**
     * Name is checked before value, so when both are null the exception reports name.
     */
    $AutoValue_FormHiddenField(String name, @Nullable String title, String value, @Nullable FormDisplayCondition displayCondition) {
      if(name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      this.title = title;
      if(value == null) {
        throw new NullPointerException("Null value");
      }
      this.value = value;
      this.displayCondition = displayCondition;
    }

    @Override
    public String name() {
      return name;
    }

    @Override
    @Nullable
    public String title() {
      return title;
    }

    @Override
    public String value() {
      return value;
    }

    @Override
    @Nullable
    public FormDisplayCondition displayCondition() {
      return displayCondition;
    }

    @Override
    public String toString() {
      return "FormHiddenField{"
          + "name=" + name + ", "
          + "title=" + title + ", "
          + "value=" + value + ", "
          + "displayCondition=" + displayCondition
          + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FormHiddenField) {
        FormHiddenField that = (FormHiddenField) o;
        // Name and value compare directly; title and displayCondition match only when both are
        // null or both are equal.
        return (this.name.equals(that.name()))
             && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
             && (this.value.equals(that.value()))
             && ((this.displayCondition == null) ? (that.displayCondition() == null) : this.displayCondition.equals(that.displayCondition()));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // A null title or condition contributes 0 after the multiply by 1000003, so two hidden
      // fields that differ only by a null title versus a present one usually hash differently.
      int h = 1;
      h *= 1000003;
      h ^= this.name.hashCode();
      h *= 1000003;
      h ^= (title == null) ? 0 : this.title.hashCode();
      h *= 1000003;
      h ^= this.value.hashCode();
      h *= 1000003;
      h ^= (displayCondition == null) ? 0 : this.displayCondition.hashCode();
      return h;
    }

}
