/*
 * Immutable reference to a child content item, made of an optional id and an optional
 * ContentChildType. Both values may be null. equals and hashCode treat two nulls as equal and hash
 * a null as 0, so an all-null child equals every other all-null child.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

abstract class $AutoValue_ContentChild extends ContentChild {

  private final String id;

  private final ContentChildType type;

  $AutoValue_ContentChild(
      @Nullable String id,
      @Nullable ContentChildType type) {
    this.id = id;
    this.type = type;
  }

  @Nullable
  @Override
  public String id() {
    return id;
  }

  @Nullable
  @Override
  public ContentChildType type() {
    return type;
  }

  @Override
  public String toString() {
    return "ContentChild{"
        + "id=" + id + ", "
        + "type=" + type
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The comparison runs through the accessors of any ContentChild. Both the id and the type must
    // match, with null matching only null.
    if (o instanceof ContentChild) {
      ContentChild that = (ContentChild) o;
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // For example, with both fields null, h is 1000003 after the first multiply and 1000003 ×
    // 1000003 wrapped to int after the second.
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (type == null) ? 0 : this.type.hashCode();
    return h;
  }

}
