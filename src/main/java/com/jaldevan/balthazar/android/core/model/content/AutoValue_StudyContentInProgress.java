/*
 * Concrete StudyContentInProgress that holds a discipline, a progressionContextCategory and a
 * progression. The constructor rejects null for the last two, and toString, equals and hashCode
 * use all three fields.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

/**
 * Immutable StudyContentInProgress. progressionContextCategory and progression are required, the
 * discipline may be null.
 */
final class AutoValue_StudyContentInProgress extends StudyContentInProgress {

  private final CategoryWithIcon discipline;

  private final Category progressionContextCategory;

  private final Progression progression;

  AutoValue_StudyContentInProgress(
      @Nullable CategoryWithIcon discipline,
      Category progressionContextCategory,
      Progression progression) {
    this.discipline = discipline;
    // Failing here, at construction, lets equals and hashCode call methods on these two fields
    // without checking them for null.
    if (progressionContextCategory == null) {
      throw new NullPointerException("Null progressionContextCategory");
    }
    this.progressionContextCategory = progressionContextCategory;
    if (progression == null) {
      throw new NullPointerException("Null progression");
    }
    this.progression = progression;
  }

  @Nullable
  @Override
  public CategoryWithIcon discipline() {
    return discipline;
  }

  @Override
  public Category progressionContextCategory() {
    return progressionContextCategory;
  }

  @Override
  public Progression progression() {
    return progression;
  }

  @Override
  public String toString() {
    return "StudyContentInProgress{"
        + "discipline=" + discipline + ", "
        + "progressionContextCategory=" + progressionContextCategory + ", "
        + "progression=" + progression
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StudyContentInProgress) {
      StudyContentInProgress that = (StudyContentInProgress) o;
      // discipline is compared in a null-aware way, and any StudyContentInProgress can be equal to
      // this one, since the other side is read through its accessors.
      return ((this.discipline == null) ? (that.discipline() == null) : this.discipline.equals(that.discipline()))
           && (this.progressionContextCategory.equals(that.progressionContextCategory()))
           && (this.progression.equals(that.progression()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then applying XOR, so the order of the
    // fields affects the hash; a null discipline adds 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (this.discipline == null) ? 0 : this.discipline.hashCode();
    h$ *= 1000003;
    h$ ^= this.progressionContextCategory.hashCode();
    h$ *= 1000003;
    h$ ^= this.progression.hashCode();
    return h$;
  }

}
