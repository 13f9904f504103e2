/*
 * Immutable value behind UserProfileField: a required name and title plus an untyped value and
 * valueId, both nullable. equals and hashCode defer to whatever equals and hashCode the stored
 * objects have.
 */
package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

final class AutoValue_UserProfileField extends UserProfileField {

  private final String name;

  private final String title;

  private final Object value;

  private final Object valueId;

  AutoValue_UserProfileField(
      String name,
      String title,
      @Nullable Object value,
      @Nullable Object valueId) {
    // name and title are required; a null for either throws NullPointerException naming that
    // field, so no half-built field object escapes.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    this.value = value;
    this.valueId = valueId;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String title() {
    return title;
  }

  @Nullable
  @Override
  public Object value() {
    return value;
  }

  @Nullable
  @Override
  public Object valueId() {
    return valueId;
  }

  @Override
  public String toString() {
    return "UserProfileField{"
        + "name=" + name + ", "
        + "title=" + title + ", "
        + "value=" + value + ", "
        + "valueId=" + valueId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserProfileField) {
      UserProfileField that = (UserProfileField) o;
      return this.name.equals(that.name())
          && this.title.equals(that.title())
          && (this.value == null ? that.value() == null : this.value.equals(that.value()))
          && (this.valueId == null ? that.valueId() == null : this.valueId.equals(that.valueId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    h$ ^= (value == null) ? 0 : value.hashCode();
    h$ *= 1000003;
    h$ ^= (valueId == null) ? 0 : valueId.hashCode();
    return h$;
  }

}
