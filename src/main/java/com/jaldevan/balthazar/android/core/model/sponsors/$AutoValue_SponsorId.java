/*
 * Immutable identifier that pairs a required id string with an optional display name, with
 * equality and hashing over both.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import androidx.annotation.Nullable;

abstract class $AutoValue_SponsorId extends SponsorId {

  private final String id;

  private final String name;

  $AutoValue_SponsorId(
          String id,
          @Nullable String name) {
    // Only id is required. The name may be null and still takes part in equals, so an id "x" with
    // a null name differs from the same id with name "X".
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.name = name;
  }

  @Override
  public String id() {
    return id;
  }

  @Nullable
  @Override
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return "SponsorId{"
        + "id=" + id + ", "
        + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SponsorId) {
      SponsorId that = (SponsorId) o;
      return (this.id.equals(that.id()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds id and then name into h = (h * 1000003) ^ hash, with a null name contributing 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    h$ *= 1000003;
    h$ ^= (name == null) ? 0 : this.name.hashCode();
    return h$;
  }

}
