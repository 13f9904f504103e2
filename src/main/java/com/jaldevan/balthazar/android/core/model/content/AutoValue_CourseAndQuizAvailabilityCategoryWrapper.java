/*
 * Attaches six boolean flags to a required category, giving an immutable value with plain
 * accessors. The constructor relates no flag to another, so a combination such as isPodcasted true
 * with canBePodcasted false is stored as given. equals and hashCode combine the category with all
 * six flags in declaration order.
 */
package com.jaldevan.balthazar.android.core.model.content;

final class AutoValue_CourseAndQuizAvailabilityCategoryWrapper extends CourseAndQuizAvailabilityCategoryWrapper {

  private final Category category;

  private final boolean hasCourses;

  private final boolean hasQuizzes;

  private final boolean hasAnnals;

  private final boolean canBePodcasted;

  private final boolean isPodcasted;

  private final boolean isFavorite;

  AutoValue_CourseAndQuizAvailabilityCategoryWrapper(
      Category category,
      boolean hasCourses,
      boolean hasQuizzes,
      boolean hasAnnals,
      boolean canBePodcasted,
      boolean isPodcasted,
      boolean isFavorite) {
    // Only category is checked; the six primitives cannot be null.
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    this.hasCourses = hasCourses;
    this.hasQuizzes = hasQuizzes;
    this.hasAnnals = hasAnnals;
    this.canBePodcasted = canBePodcasted;
    this.isPodcasted = isPodcasted;
    this.isFavorite = isFavorite;
  }

  @Override
  public Category category() {
    return category;
  }

  @Override
  public boolean hasCourses() {
    return hasCourses;
  }

  @Override
  public boolean hasQuizzes() {
    return hasQuizzes;
  }

  @Override
  public boolean hasAnnals() {
    return hasAnnals;
  }

  @Override
  public boolean canBePodcasted() {
    return canBePodcasted;
  }

  @Override
  public boolean isPodcasted() {
    return isPodcasted;
  }

  @Override
  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public String toString() {
    return "CourseAndQuizAvailabilityCategoryWrapper{"
        + "category=" + category + ", "
        + "hasCourses=" + hasCourses + ", "
        + "hasQuizzes=" + hasQuizzes + ", "
        + "hasAnnals=" + hasAnnals + ", "
        + "canBePodcasted=" + canBePodcasted + ", "
        + "isPodcasted=" + isPodcasted + ", "
        + "isFavorite=" + isFavorite
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any implementation of the wrapper type through its accessors. The result is true
    // only when the categories are equal and all six flags agree.
    if (o instanceof CourseAndQuizAvailabilityCategoryWrapper) {
      CourseAndQuizAvailabilityCategoryWrapper that = (CourseAndQuizAvailabilityCategoryWrapper) o;
      return (this.category.equals(that.category()))
           && (this.hasCourses == that.hasCourses())
           && (this.hasQuizzes == that.hasQuizzes())
           && (this.hasAnnals == that.hasAnnals())
           && (this.canBePodcasted == that.canBePodcasted())
           && (this.isPodcasted == that.isPodcasted())
           && (this.isFavorite == that.isFavorite());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds by multiplying by 1000003 and XOR-ing, with flags contributing 1231 for true and 1237
    // for false. For example, two wrappers that differ only in isFavorite, the last step, end with
    // hashes whose XOR is exactly 1231 ^ 1237 = 26.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.category.hashCode();
    h$ *= 1000003;
    h$ ^= this.hasCourses ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.hasQuizzes ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.hasAnnals ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.canBePodcasted ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.isPodcasted ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.isFavorite ? 1231 : 1237;
    return h$;
  }

}
