/*
 * Immutable holder for a completion flag and two optional Float grades. The constructor checks
 * nothing, so the flag can be true beside null grades, and grade may exceed maxGrade. equals and
 * hashCode use all three fields.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

final class AutoValue_AnnalsGradeProgression extends AnnalsGradeProgression {

  private final boolean isGradeComplete;

  private final Float grade;

  private final Float maxGrade;

  AutoValue_AnnalsGradeProgression(
      boolean isGradeComplete,
      @Nullable Float grade,
      @Nullable Float maxGrade) {
    this.isGradeComplete = isGradeComplete;
    this.grade = grade;
    this.maxGrade = maxGrade;
  }

  @Override
  public boolean isGradeComplete() {
    return isGradeComplete;
  }

  @Override
  @Nullable
  public Float grade() {
    return grade;
  }

  @Override
  @Nullable
  public Float maxGrade() {
    return maxGrade;
  }

  @Override
  public String toString() {
    return "AnnalsGradeProgression{"
        + "isGradeComplete=" + isGradeComplete + ", "
        + "grade=" + grade + ", "
        + "maxGrade=" + maxGrade
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AnnalsGradeProgression) {
      AnnalsGradeProgression that = (AnnalsGradeProgression) o;
      // Both Float fields compare by bit pattern through Float.equals, so a grade of 0.0f does not
      // equal -0.0f.
      return (this.isGradeComplete == that.isGradeComplete())
          && ((this.grade == null) ? (that.grade() == null) : this.grade.equals(that.grade()))
          && ((this.maxGrade == null) ? (that.maxGrade() == null) : this.maxGrade.equals(that.maxGrade()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The flag goes first: for true the hash becomes 1000003 ^ 1231 = 1001100, and for false it
    // becomes 1000003 ^ 1237 = 1001110, before the grade fields are mixed in.
    h$ ^= isGradeComplete ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (grade == null) ? 0 : grade.hashCode();
    h$ *= 1000003;
    h$ ^= (maxGrade == null) ? 0 : maxGrade.hashCode();
    return h$;
  }

}
