/*
 * Pairs a required category with an optional list of entries of the same type, forming a tree.
 * toString, equals and hashCode all recurse through every nested level.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import java.util.List;

final class AutoValue_CategoryWithSubcategories extends CategoryWithSubcategories {

  private final Category category;

  /**
   * null and an empty list are distinct: they are unequal and hash as 0 versus 1.
   */
  private final List<CategoryWithSubcategories> subcategoriesList;

  AutoValue_CategoryWithSubcategories(
      Category category,
      @Nullable List<CategoryWithSubcategories> subcategoriesList) {
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    this.subcategoriesList = subcategoriesList;
  }

  @Override
  public Category category() {
    return category;
  }

  @Nullable
  @Override
  public List<CategoryWithSubcategories> subcategoriesList() {
    return subcategoriesList;
  }

  @Override
  public String toString() {
    return "CategoryWithSubcategories{"
        + "category=" + category + ", "
        + "subcategoriesList=" + subcategoriesList
        + "}";
  }

  /**
   * Accepts any CategoryWithSubcategories. The comparison descends through the subcategory lists
   * element by element, so its cost grows with the size of the tree.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CategoryWithSubcategories) {
      CategoryWithSubcategories that = (CategoryWithSubcategories) o;
      return (this.category.equals(that.category()))
           && ((this.subcategoriesList == null) ? (that.subcategoriesList() == null) : this.subcategoriesList.equals(that.subcategoriesList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.category.hashCode();
    h$ *= 1000003;
    h$ ^= (this.subcategoriesList == null) ? 0 : this.subcategoriesList.hashCode();
    return h$;
  }

}
