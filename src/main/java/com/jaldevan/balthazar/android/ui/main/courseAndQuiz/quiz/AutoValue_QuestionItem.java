/*
 * Immutable value class behind QuestionItem, holding a quiz, a question and a position. Both
 * references may be null. equals and hashCode use only these three values, so the mutable exercise
 * flag in the parent class has no effect on equality.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;

final class AutoValue_QuestionItem extends QuestionItem {

  private final Quiz quiz;

  private final Question question;

  private final int questionPosition;

  AutoValue_QuestionItem(
      @Nullable Quiz quiz,
      @Nullable Question question,
      int questionPosition) {
    this.quiz = quiz;
    this.question = question;
    this.questionPosition = questionPosition;
  }

  @Nullable
  @Override
  Quiz quiz() {
    return quiz;
  }

  @Nullable
  @Override
  Question question() {
    return question;
  }

  @Override
  int questionPosition() {
    return questionPosition;
  }

  @Override
  public String toString() {
    return "QuestionItem{"
        + "quiz=" + quiz + ", "
        + "question=" + question + ", "
        + "questionPosition=" + questionPosition
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any QuestionItem can match, not just this class. The other side is read through its
    // accessors.
    if (o instanceof QuestionItem) {
      QuestionItem that = (QuestionItem) o;
      // Each reference is compared in a null-safe way: two nulls count as equal, and a null never
      // equals a non-null value.
      return ((this.quiz == null) ? (that.quiz() == null) : this.quiz.equals(that.quiz()))
           && ((this.question == null) ? (that.question() == null) : this.question.equals(that.question()))
           && this.questionPosition == that.questionPosition();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Before each field is mixed in with XOR, the running value is multiplied by 1000003. The int
    // is allowed to overflow and wrap. A null reference adds 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (quiz == null) ? 0 : quiz.hashCode();
    h$ *= 1000003;
    h$ ^= (question == null) ? 0 : question.hashCode();
    h$ *= 1000003;
    h$ ^= questionPosition;
    return h$;
  }

}
