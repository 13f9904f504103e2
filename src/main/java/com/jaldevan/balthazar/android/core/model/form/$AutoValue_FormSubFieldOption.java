/*
 * Base of an immutable sub-field option that pairs a required title with an optional value, and
 * gives a concrete subclass value-based equals, hashCode and toString.
 */
package com.jaldevan.balthazar.android.core.model.form;

import androidx.annotation.Nullable;

abstract class $AutoValue_FormSubFieldOption extends FormSubFieldOption {

  private final String title;

  private final String value;

  $AutoValue_FormSubFieldOption(
      String title,
      @Nullable String value) {
    // A null title is rejected here; value may be null.
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    this.value = value;
  }

  @Override
  public String title() {
    return title;
  }

  @Nullable
  @Override
  public String value() {
    return value;
  }

  @Override
  public String toString() {
    return "FormSubFieldOption{"
        + "title=" + title
        + ", value=" + value
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FormSubFieldOption) {
      FormSubFieldOption that = (FormSubFieldOption) o;
      return (this.title.equals(that.title()))
           && ((this.value == null) ? (that.value() == null) : this.value.equals(that.value()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Fields are folded in as h = (h * 1000003) ^ hash, with a null value counting as 0. For
    // example, a title hashing to 97 gives 1000003 ^ 97 = 999970 before the next multiply.
    int h = 1;
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= (this.value == null) ? 0 : this.value.hashCode();
    return h;
  }

}
