/*
 * Stores a quiz and its question list in two final fields that the constructor requires to be
 * non-null, checking the quiz first. Because neither can be null, equals, hashCode and toString
 * use them directly with no null branches.
 */
package com.jaldevan.balthazar.android.core.model.content.quiz;

import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;

import java.util.List;

/**
 * Immutable CompleteQuiz: a required quiz and its required question list.
 */
final class AutoValue_CompleteQuiz extends CompleteQuiz {

  private final Quiz quiz;

  private final List<Question> questionList;

  AutoValue_CompleteQuiz(
      Quiz quiz,
      List<Question> questionList) {
    if (quiz == null) {
      throw new NullPointerException("Null quiz");
    }
    this.quiz = quiz;
    if (questionList == null) {
      throw new NullPointerException("Null questionList");
    }
    this.questionList = questionList;
  }

  @Override
  public Quiz quiz() {
    return quiz;
  }

  @Override
  public List<Question> questionList() {
    return questionList;
  }

  @Override
  public String toString() {
    return "CompleteQuiz{"
        + "quiz=" + quiz + ", "
        + "questionList=" + questionList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CompleteQuiz) {
      CompleteQuiz that = (CompleteQuiz) o;
      // Only these two fields count, so the parentCategory kept on CompleteQuiz plays no part. Two
      // quizzes with the same questions and different parent categories are equal, and the
      // question list is compared in order.
      return (this.quiz.equals(that.quiz()))
           && (this.questionList.equals(that.questionList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.quiz.hashCode();
    h$ *= 1000003;
    h$ ^= this.questionList.hashCode();
    return h$;
  }

}
