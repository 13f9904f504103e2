/*
 * Abstract value type describing one quiz page: an optional quiz, an optional question and a
 * position. The three factories all build the generated immutable implementation. The isExercice
 * flag is separate mutable state that starts false and is not part of the value's equality.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;

abstract class QuestionItem implements IQuestionItem {
  @Nullable
  abstract Quiz quiz();

  @Nullable
  abstract Question question();

  abstract int questionPosition();

  private boolean isExercice = false;

  /**
   * Quiz-only item. It has no question, and its position is fixed at 0.
   */
  static QuestionItem create(Quiz quiz) {
    return new AutoValue_QuestionItem(quiz, null, 0);
  }

  static QuestionItem create(Quiz quiz, Question question, int questionPosition) {
    return new AutoValue_QuestionItem(quiz, question, questionPosition);
  }

  /**
   * Question-only item with a null quiz, so callers must not assume quiz() is non-null.
   */
  static QuestionItem create(Question question, int questionPosition) {
    return new AutoValue_QuestionItem(null, question, questionPosition);
  }

  @Nullable
  public Category getParentCategory(){
    // Returns null when there is no question. Otherwise it returns the question's own parent
    // category, which may itself be null.
    Category category = question() != null ? question().getParentCategory() : null;
    return category;
  }

  public boolean isExercice() {
    return isExercice;
  }

  /**
   * This changes the flag on this instance only. Because equals and hashCode ignore it, two items
   * that differ only in this flag are still equal.
   */
  public void setExercice(boolean exercice) {
    isExercice = exercice;
  }
}
