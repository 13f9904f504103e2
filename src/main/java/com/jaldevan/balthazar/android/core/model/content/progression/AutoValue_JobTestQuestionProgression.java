/*
 * An immutable pair of a required Question and an optional QuestionProgression. The constructor
 * rejects only a null question. equals and hashCode include both fields; two null progressions
 * compare equal, and a null progression contributes 0 to the hash.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Question;

 final class AutoValue_JobTestQuestionProgression extends JobTestQuestionProgression {

  private final Question question;
  private final QuestionProgression progression;

  AutoValue_JobTestQuestionProgression(
      Question question,
      @Nullable QuestionProgression progression) {
    if (question == null) {
      throw new NullPointerException("Null question");
    }
    this.question = question;
    // Stored without a check, so progression() may return null and callers must test it.
    this.progression = progression;
  }

  @Override
  public Question question() {
    return question;
  }

  @Nullable
  @Override
  public QuestionProgression progression() {
    return progression;
  }

  @Override
  public String toString() {
    return "JobTestQuestionProgression{"
        + "question=" + question + ", "
        + "progression=" + progression
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof JobTestQuestionProgression) {
      JobTestQuestionProgression that = (JobTestQuestionProgression) o;
      // question is compared directly because it cannot be null, and progression uses the
      // null-safe form.
      return (this.question.equals(that.question()))
           && ((this.progression == null) ? (that.progression() == null) : this.progression.equals(that.progression()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= question.hashCode();
    h$ *= 1000003;
    h$ ^= (progression == null) ? 0 : progression.hashCode();
    return h$;
  }

}
