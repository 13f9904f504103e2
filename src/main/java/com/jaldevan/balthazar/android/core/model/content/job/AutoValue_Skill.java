/*
 * Immutable skill record with a required name and question list, an integer weight and minimum
 * score, and optional success and failure texts, compared, hashed and printed by value. The
 * constructor rejects a null name or question list; the two int fields take any value, including
 * zero or negatives, since nothing here checks a range.
 */
package com.jaldevan.balthazar.android.core.model.content.job;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;

import java.util.List;

final class AutoValue_Skill extends Skill {

  private final String name;

  private final int weight;

  private final int minScore;

  @Nullable
  private final String textSuccess;

  @Nullable
  private final String textFailure;

  private final List<ContentChild> questions;

  AutoValue_Skill(
      String name,
      int weight,
      int minScore,
      @Nullable String textSuccess,
      @Nullable String textFailure,
      List<ContentChild> questions) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.weight = weight;
    this.minScore = minScore;
    this.textSuccess = textSuccess;
    this.textFailure = textFailure;
    if (questions == null) {
      throw new NullPointerException("Null questions");
    }
    // Stores the caller's list reference directly, so equality depends on that list's current
    // contents.
    this.questions = questions;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public int weight() {
    return weight;
  }

  @Override
  public int minScore() {
    return minScore;
  }

  @Nullable
  @Override
  public String textSuccess() {
    return textSuccess;
  }

  @Nullable
  @Override
  public String textFailure() {
    return textFailure;
  }

  @Override
  public List<ContentChild> questions() {
    return questions;
  }

  @Override
  public String toString() {
    return "Skill{"
         + "name=" + name + ", "
         + "weight=" + weight + ", "
         + "minScore=" + minScore + ", "
         + "textSuccess=" + textSuccess + ", "
         + "textFailure=" + textFailure + ", "
         + "questions=" + questions
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Skill) {
      Skill that = (Skill) o;
      // The int fields compare with ==, the strings and list with equals; a null success or
      // failure text equals only another null.
      return this.name.equals(that.name())
           && this.weight == that.weight()
           && this.minScore == that.minScore()
           && ((this.textSuccess == null) ? (that.textSuccess() == null) : this.textSuccess.equals(that.textSuccess()))
           && ((this.textFailure == null) ? (that.textFailure() == null) : this.textFailure.equals(that.textFailure()))
           && this.questions.equals(that.questions());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Ints are XORed in raw: after the name step the next step multiplies h$ by 1000003 and XORs
    // the weight, so a weight of 5 flips the product's low bits 101.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= weight;
    h$ *= 1000003;
    h$ ^= minScore;
    h$ *= 1000003;
    h$ ^= (textSuccess == null) ? 0 : textSuccess.hashCode();
    h$ *= 1000003;
    h$ ^= (textFailure == null) ? 0 : textFailure.hashCode();
    h$ *= 1000003;
    h$ ^= questions.hashCode();
    return h$;
  }

}
