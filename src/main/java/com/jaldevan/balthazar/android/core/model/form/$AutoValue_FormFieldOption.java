/*
 * Holds one selectable option of a form field: a required title, plus an optional value, icon
 * media, display condition and sub field. Only title is checked for null; equals and hashCode
 * treat the rest null-aware, so two options that lack the same parts can still match. Through
 * displayCondition and subField, an option links to the FormDisplayCondition and FormSubField
 * types, and equals, hashCode and toString recurse into them.
 */
package com.jaldevan.balthazar.android.core.model.form;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;

abstract class $AutoValue_FormFieldOption extends FormFieldOption {
    private final String title;
    private final String value;
    private final ContentChild iconMedia;
    private final FormDisplayCondition displayCondition;
    private final FormSubField subField;
    /**
     * A null value is stored as it is; nothing here falls back to the title when value is absent.
     */
    $AutoValue_FormFieldOption(String title, @Nullable String value, @Nullable ContentChild iconMedia, @Nullable FormDisplayCondition displayCondition, @Nullable FormSubField subField) {
      if(title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      this.value = value;
      this.iconMedia = iconMedia;
      this.displayCondition = displayCondition;
      this.subField = subField;
    }

    @Override
    public String title() {
      return title;
    }

    @Override
    @Nullable
    public String value() {
      return value;
    }

    @Override
    @Nullable
    public ContentChild iconMedia() {
      return iconMedia;
    }

    @Override
    @Nullable
    public FormDisplayCondition displayCondition() {
      return displayCondition;
    }

    @Override
    @Nullable
    public FormSubField subField() {
      return subField;
    }

    @Override
    public String toString() {
      return "FormFieldOption{"
          + "title=" + title + ", "
          + "value=" + value + ", "
          + "iconMedia=" + iconMedia + ", "
          + "displayCondition=" + displayCondition + ", "
          + "subField=" + subField
          + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FormFieldOption) {
        FormFieldOption that = (FormFieldOption) o;
        // Title compares directly because the constructor rejects null. Each other property
        // matches only if both sides are null or both are equal, so value null and value "1" are
        // unequal even when the titles are the same.
        return (this.title.equals(that.title()))
             && ((this.value == null) ? (that.value() == null) : this.value.equals(that.value()))
             && ((this.iconMedia == null) ? (that.iconMedia() == null) : this.iconMedia.equals(that.iconMedia()))
             && ((this.displayCondition == null) ? (that.displayCondition() == null) : this.displayCondition.equals(that.displayCondition()))
             && ((this.subField == null) ? (that.subField() == null) : this.subField.equals(that.subField()));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each step multiplies by 1000003 and then XORs in a property's hash, using 0 for a null
      // optional. An option whose optional parts are all null therefore gets its hash from its
      // title alone.
      int h = 1;
      h *= 1000003;
      h ^= this.title.hashCode();
      h *= 1000003;
      h ^= (value == null) ? 0 : this.value.hashCode();
      h *= 1000003;
      h ^= (iconMedia == null) ? 0 : this.iconMedia.hashCode();
      h *= 1000003;
      h ^= (displayCondition == null) ? 0 : this.displayCondition.hashCode();
      h *= 1000003;
      h ^= (subField == null) ? 0 : this.subField.hashCode();
      return h;
    }

}
