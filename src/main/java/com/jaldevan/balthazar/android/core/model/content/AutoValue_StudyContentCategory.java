/*
 * Immutable value holder behind StudyContentCategory that pairs a Category with an int chapterType
 * and an optional ContentType, and defines equals, hashCode and toString over those three. A null
 * category throws NullPointerException, while quizContentType may be null.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

@SuppressWarnings("all")
final class AutoValue_StudyContentCategory extends StudyContentCategory {

  private final Category category;
  private final int chapterType;
  private final ContentType quizContentType;

  AutoValue_StudyContentCategory(
      Category category,
      int chapterType,
      @Nullable ContentType quizContentType) {
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    this.chapterType = chapterType;
    this.quizContentType = quizContentType;
  }

  @Override
  public Category category() {
    return category;
  }

  @Override
  public int chapterType() {
    return chapterType;
  }

  @Nullable
  @Override
  public ContentType quizContentType() {
    return quizContentType;
  }

  @Override
  public String toString() {
    return "StudyContentCategory{"
        + "category=" + category + ", "
        + "chapterType=" + chapterType + ", "
        + "quizContentType=" + quizContentType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StudyContentCategory) {
      StudyContentCategory that = (StudyContentCategory) o;
      // category is compared with its own equals. quizContentType is an enum, so equals here is
      // identity, and two null values count as equal.
      return (this.category.equals(that.category()))
           && (this.chapterType == that.chapterType())
           && ((this.quizContentType == null) ? (that.quizContentType() == null) : this.quizContentType.equals(that.quizContentType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and XORs in each field; chapterType enters as its raw int, and a null
    // quizContentType enters as 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= category.hashCode();
    h$ *= 1000003;
    h$ ^= chapterType;
    h$ *= 1000003;
    h$ ^= (quizContentType == null) ? 0 : quizContentType.hashCode();
    return h$;
  }

}
