/*
 * Immutable value holder behind QuestionChoice, with equals, hashCode and toString over content,
 * weight, explanation and dimensionId. Only content is required: a null content throws
 * NullPointerException, while explanation and dimensionId may be null.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

@SuppressWarnings("all")
final class AutoValue_QuestionChoice extends QuestionChoice {

  private final String content;
  private final int weight;
  private final String explanation;
  private final String dimensionId;

  AutoValue_QuestionChoice(
      String content,
      int weight,
      @Nullable String explanation,
      @Nullable String dimensionId) {
    if (content == null) {
      throw new NullPointerException("Null content");
    }
    this.content = content;
    // Any int is accepted and no range is checked here; QuestionChoice.isRight treats only exactly
    // 100 as right.
    this.weight = weight;
    this.explanation = explanation;
    this.dimensionId = dimensionId;
  }

  @Override
  public String content() {
    return content;
  }

  @Override
  public int weight() {
    return weight;
  }

  @Nullable
  @Override
  public String explanation() {
    return explanation;
  }

  @Nullable
  @Override
  public String dimensionId() {
    return dimensionId;
  }

  @Override
  public String toString() {
    return "QuestionChoice{"
        + "content=" + content + ", "
        + "weight=" + weight + ", "
        + "explanation=" + explanation + ", "
        + "dimensionId=" + dimensionId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof QuestionChoice) {
      QuestionChoice that = (QuestionChoice) o;
      // Accepts any QuestionChoice and compares through its accessors; weight is compared with ==,
      // and each of the two nullable strings matches when both sides are null.
      return (this.content.equals(that.content()))
           && (this.weight == that.weight())
           && ((this.explanation == null) ? (that.explanation() == null) : this.explanation.equals(that.explanation()))
           && ((this.dimensionId == null) ? (that.dimensionId() == null) : this.dimensionId.equals(that.dimensionId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as in AutoValue_Question: multiply by 1000003 and XOR in each field's hash, with
    // nulls as 0; weight enters as its raw int value.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= content.hashCode();
    h$ *= 1000003;
    h$ ^= weight;
    h$ *= 1000003;
    h$ ^= (explanation == null) ? 0 : explanation.hashCode();
    h$ *= 1000003;
    h$ ^= (dimensionId == null) ? 0 : dimensionId.hashCode();
    return h$;
  }

}
