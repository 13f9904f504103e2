/*
 * Immutable pair of a required Category and its optional resolved icon media. The constructor
 * rejects a null category, and equals and hashCode combine both parts. A null icon is equal only
 * to another null icon and adds 0 to the hash.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

abstract class $AutoValue_CategoryWithIcon extends CategoryWithIcon {

  private final Category category;

  private final MediaWithFile icon;

  $AutoValue_CategoryWithIcon(
      Category category,
      @Nullable MediaWithFile icon) {
    // Rejecting a null category here lets equals and hashCode call category methods without
    // checks.
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    this.icon = icon;
  }

  @Override
  public Category category() {
    return category;
  }

  @Nullable
  @Override
  public MediaWithFile icon() {
    return icon;
  }

  @Override
  public String toString() {
    return "CategoryWithIcon{"
        + "category=" + category + ", "
        + "icon=" + icon
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality is checked through the CategoryWithIcon accessors, so any instance of that type can
    // match. Each part is compared with its own equals.
    if (o instanceof CategoryWithIcon) {
      CategoryWithIcon that = (CategoryWithIcon) o;
      return this.category.equals(that.category())
           && ((this.icon == null) ? (that.icon() == null) : this.icon.equals(that.icon()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.category.hashCode();
    h *= 1000003;
    h ^= (icon == null) ? 0 : this.icon.hashCode();
    return h;
  }

}
