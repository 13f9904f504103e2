/*
 * An immutable holder for the item's five values: a category, three content flags and an optional
 * icon file. It provides the accessors, a readable toString, and value-based equals and hashCode
 * over those five values. The class is abstract, so instances only exist through a concrete
 * subclass.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;

import java.io.File;

abstract class $AutoValue_CourseDisciplineListItem extends CourseDisciplineListItem {

  private final Category category;
  private final boolean hasQuizzes;
  private final boolean hasCourses;
  private final boolean hasAnnals;
  private final File categoryIcon;

  /**
   * Both category and categoryIcon may be null. Nothing here validates the values; they are stored
   * exactly as given.
   */
  $AutoValue_CourseDisciplineListItem(@Nullable Category category, boolean hasQuizzes, boolean hasCourses, boolean hasAnnals, @Nullable File categoryIcon) {
    this.category = category;
    this.hasQuizzes = hasQuizzes;
    this.hasCourses = hasCourses;
    this.hasAnnals = hasAnnals;
    this.categoryIcon = categoryIcon;
  }

  @Nullable @Override public Category category() {
    return category;
  }

  @Override public boolean hasQuizzes() {
    return hasQuizzes;
  }

  @Override public boolean hasCourses() {
    return hasCourses;
  }

  @Override public boolean hasAnnals() {
    return hasAnnals;
  }

  @Nullable @Override public File categoryIcon() {
    return categoryIcon;
  }

  @Override
  public String toString() {
    return "CourseDisciplineListItem{"
        + "category=" + category + ", "
        + "hasQuizzes=" + hasQuizzes + ", "
        + "hasCourses=" + hasCourses + ", "
        + "hasAnnals=" + hasAnnals + ", "
        + "categoryIcon=" + categoryIcon
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the accessors of any CourseDisciplineListItem, so an instance of another
    // subclass with the same five values is equal.
    if (o instanceof CourseDisciplineListItem) {
      CourseDisciplineListItem that = (CourseDisciplineListItem) o;
      // Null-safe comparisons: two null categories, or two null icons, count as equal.
      return ((this.category == null) ? (that.category() == null) : this.category.equals(that.category()))
           && (this.hasQuizzes == that.hasQuizzes())
           && (this.hasCourses == that.hasCourses())
           && (this.hasAnnals == that.hasAnnals())
           && ((this.categoryIcon == null) ? (that.categoryIcon() == null) : this.categoryIcon.equals(that.categoryIcon()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in the same order as equals, multiplies by 1000003 and then
    // XORs in the field hash. A null field counts as 0, and a boolean contributes 1231 or 1237,
    // the same values Boolean.hashCode uses. Equal items therefore always get equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (category == null) ? 0 : category.hashCode();
    h$ *= 1000003;
    h$ ^= hasQuizzes ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= hasCourses ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= hasAnnals ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (categoryIcon == null) ? 0 : categoryIcon.hashCode();
    return h$;
  }

}
