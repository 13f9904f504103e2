/*
 * Immutable value holder behind CourseChapterListItem.create. It stores the nullable category and
 * the locked and podcast flags. toString, equals and hashCode use those three alone, so the
 * mutable progress and favorite state kept in the parent class never affects equality.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import com.jaldevan.balthazar.android.core.model.content.Category;

import javax.annotation.Nullable;

final class AutoValue_CourseChapterListItem extends CourseChapterListItem {

  private final Category category;

  private final boolean isLocked;

  private final boolean canBePodcasted;

  AutoValue_CourseChapterListItem(
      @Nullable Category category,
      boolean isLocked,
      boolean canBePodcasted) {
    this.category = category;
    this.isLocked = isLocked;
    this.canBePodcasted = canBePodcasted;
  }

  @Nullable
  @Override
  Category category() {
    return category;
  }

  @Override
  boolean isLocked() {
    return isLocked;
  }

  @Override
  boolean canBePodcasted() {
    return canBePodcasted;
  }

  @Override
  public String toString() {
    return "CourseChapterListItem{"
        + "category=" + category + ", "
        + "isLocked=" + isLocked + ", "
        + "canBePodcasted=" + canBePodcasted
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CourseChapterListItem) {
      CourseChapterListItem that = (CourseChapterListItem) o;
      // Null-safe category comparison: two items with null categories match. The other side is
      // read through its accessors, so any CourseChapterListItem can be compared.
      return ((this.category == null) ? (that.category() == null) : this.category.equals(that.category()))
           && (this.isLocked == that.isLocked())
           && (this.canBePodcasted == that.canBePodcasted());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (category == null) ? 0 : this.category.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    h ^= this.isLocked ? 1231 : 1237;
    h *= 1000003;
    h ^= this.canBePodcasted ? 1231 : 1237;
    return h;
  }

}
