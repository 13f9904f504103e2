/*
 * An immutable pair of a required JobTestProgression and an optional list of
 * JobTestQuestionProgression entries. A null progression throws NullPointerException. The list is
 * stored by reference and may be null, and both equality and hashing rely on List equals and
 * hashCode.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import java.util.List;

 final class AutoValue_JobTestQuizProgression extends JobTestQuizProgression {

  private final JobTestProgression progression;
  private final List<JobTestQuestionProgression> questions;

  AutoValue_JobTestQuizProgression(
      JobTestProgression progression,
      @Nullable List<JobTestQuestionProgression> questions) {
    if (progression == null) {
      throw new NullPointerException("Null progression");
    }
    this.progression = progression;
    // There is no check and no copy, so changes made later to the caller's list show through
    // questions().
    this.questions = questions;
  }

  @Override
  public JobTestProgression progression() {
    return progression;
  }

  @Nullable
  @Override
  public List<JobTestQuestionProgression> questions() {
    return questions;
  }

  @Override
  public String toString() {
    return "JobTestQuizProgression{"
        + "progression=" + progression + ", "
        + "questions=" + questions
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof JobTestQuizProgression) {
      JobTestQuizProgression that = (JobTestQuizProgression) o;
      // List equals makes order matter, and an empty list is not equal to a null list.
      return (this.progression.equals(that.progression()))
           && ((this.questions == null) ? (that.questions() == null) : this.questions.equals(that.questions()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= progression.hashCode();
    h$ *= 1000003;
    h$ ^= (questions == null) ? 0 : questions.hashCode();
    return h$;
  }

}
