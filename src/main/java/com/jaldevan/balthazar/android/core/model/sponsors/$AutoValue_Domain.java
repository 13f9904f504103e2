/*
 * Immutable holder for a domain entry with a required id and name and an optional icon and image.
 * The constructor rejects a null id or name. The accessors, toString, equals and hashCode all read
 * the same four final fields. Equality and hashing treat two absent optional fields as matching.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import androidx.annotation.Nullable;

abstract class $AutoValue_Domain extends Domain {

  private final String id;

  private final String name;

  private final String icon;

  private final String image;

  $AutoValue_Domain(
          String id,
          String name,
          @Nullable String icon,
          @Nullable String image) {
    // Checking id and name here, before anything else uses them, lets equals and hashCode call
    // methods on them without null guards.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.icon = icon;
    this.image = image;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Nullable
  @Override
  public String icon() {
    return icon;
  }

  @Nullable
  @Override
  public String image() {
    return image;
  }

  @Override
  public String toString() {
    return "Domain{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "icon=" + icon + ", "
        + "image=" + image
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Domain, including other subclasses, is compared through its accessors, so two
    // implementations holding the same four values are equal.
    if (o instanceof Domain) {
      Domain that = (Domain) o;
      return (this.id.equals(that.id()))
           && (this.name.equals(that.name()))
           && ((this.icon == null) ? (that.icon() == null) : this.icon.equals(that.icon()))
           && ((this.image == null) ? (that.image() == null) : this.image.equals(that.image()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in as h = (h * 1000003) ^ fieldHash, with null counting as 0; for an id
    // hashing to 97 the first step gives 1000003 ^ 97 = 999970.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    h$ *= 1000003;
    h$ ^= this.name.hashCode();
    h$ *= 1000003;
    h$ ^= (icon == null) ? 0 : this.icon.hashCode();
    h$ *= 1000003;
    h$ ^= (image == null) ? 0 : this.image.hashCode();
    return h$;
  }

}
