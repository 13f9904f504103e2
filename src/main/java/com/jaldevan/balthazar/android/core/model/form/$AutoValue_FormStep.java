/*
 * Holds one step of a form: an optional name and title, and a required list of FormField entries.
 * equals, hashCode and toString recurse into that field list, so comparing or hashing a step walks
 * every field it contains.
 */
package com.jaldevan.balthazar.android.core.model.form;

import androidx.annotation.Nullable;

import java.util.List;

abstract class $AutoValue_FormStep extends FormStep {
    private final String name;
    private final String title;
    private final List<FormField> fieldList;
    /**
     * Only fieldList is checked for null; an empty list is accepted and gives a step with no
     * fields.
     */
    $AutoValue_FormStep(@Nullable String name, @Nullable String title, List<FormField> fieldList) {
      this.name = name;
      this.title = title;
      if(fieldList == null) {
        throw new NullPointerException("Null fieldList");
      }
      this.fieldList = fieldList;
    }

    @Override
    @Nullable
    public String name() {
      return name;
    }

    @Override
    @Nullable
    public String title() {
      return title;
    }

    @Override
    public List<FormField> fieldList() {
      return fieldList;
    }

    @Override
    public String toString() {
      return "FormStep{"
          + "name=" + name + ", "
          + "title=" + title + ", "
          + "fieldList=" + fieldList
          + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FormStep) {
        FormStep that = (FormStep) o;
        // name and title are compared null-aware, so two steps with no name and no title are equal
        // when their field lists are equal.
        return ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
             && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
             && (this.fieldList.equals(that.fieldList()));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The field list's hash is folded in last, so even a step with a null name and title gets a
      // hash that depends on each field in order.
      int h = 1;
      h *= 1000003;
      h ^= (name == null) ? 0 : this.name.hashCode();
      h *= 1000003;
      h ^= (title == null) ? 0 : this.title.hashCode();
      h *= 1000003;
      h ^= this.fieldList.hashCode();
      return h;
    }

}
