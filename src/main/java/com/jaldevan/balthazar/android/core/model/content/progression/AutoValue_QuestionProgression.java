/*
 * An immutable progression for a set of questions: required content, content type and
 * answered-index list, and optional context, id map and status. The constructor throws
 * NullPointerException for a null content, contentType or questionsAnsweredIndexes, in that order.
 * status may be null. equals, hashCode and toString cover all six fields.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.List;
import java.util.Map;

 final class AutoValue_QuestionProgression extends QuestionProgression {

  private final ContentChild content;
  private final ContentType contentType;
  private final ContentChild context;
  private final Map<String, String> idsMap;
  private final QuestionProgressionStatus status;
  /**
   * Must be non-null, but may be empty. It is stored by reference, so the caller's later edits to
   * the list change hashCode.
   */
  private final List<Integer> questionsAnsweredIndexes;

  AutoValue_QuestionProgression(
      ContentChild content,
      ContentType contentType,
      @Nullable ContentChild context,
      @Nullable Map<String, String> idsMap,
      @Nullable QuestionProgressionStatus status,
      List<Integer> questionsAnsweredIndexes) {
    if (content == null) {
      throw new NullPointerException("Null content");
    }
    this.content = content;
    if (contentType == null) {
      throw new NullPointerException("Null contentType");
    }
    this.contentType = contentType;
    this.context = context;
    this.idsMap = idsMap;
    // status is the only enum-like field across these progression values that is accepted as null;
    // here it is stored without a check.
    this.status = status;
    // Checked after the optional fields are assigned, but still before the constructor returns, so
    // a null list leaves no object behind.
    if (questionsAnsweredIndexes == null) {
      throw new NullPointerException("Null questionsAnsweredIndexes");
    }
    this.questionsAnsweredIndexes = questionsAnsweredIndexes;
  }

  @Override
  public ContentChild content() {
    return content;
  }

  @Override
  public ContentType contentType() {
    return contentType;
  }

  @Nullable
  @Override
  public ContentChild context() {
    return context;
  }

  @Nullable
  @Override
  public Map<String, String> idsMap() {
    return idsMap;
  }

  @Nullable
  @Override
  public QuestionProgressionStatus status() {
    return status;
  }

  @Override
  public List<Integer> questionsAnsweredIndexes() {
    return questionsAnsweredIndexes;
  }

  @Override
  public String toString() {
    return "QuestionProgression{"
        + "content=" + content + ", "
        + "contentType=" + contentType + ", "
        + "context=" + context + ", "
        + "idsMap=" + idsMap + ", "
        + "status=" + status + ", "
        + "questionsAnsweredIndexes=" + questionsAnsweredIndexes
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof QuestionProgression) {
      QuestionProgression that = (QuestionProgression) o;
      // The index lists use List equals, which depends on order: [0, 2] and [2, 0] make unequal
      // progressions.
      return (this.content.equals(that.content()))
           && (this.contentType.equals(that.contentType()))
           && ((this.context == null) ? (that.context() == null) : this.context.equals(that.context()))
           && ((this.idsMap == null) ? (that.idsMap() == null) : this.idsMap.equals(that.idsMap()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && (this.questionsAnsweredIndexes.equals(that.questionsAnsweredIndexes()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null context, idsMap or status contributes 0, and the answered-index list's own hash is
    // folded in last.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= content.hashCode();
    h$ *= 1000003;
    h$ ^= contentType.hashCode();
    h$ *= 1000003;
    h$ ^= (context == null) ? 0 : context.hashCode();
    h$ *= 1000003;
    h$ ^= (idsMap == null) ? 0 : idsMap.hashCode();
    h$ *= 1000003;
    h$ ^= (status == null) ? 0 : status.hashCode();
    h$ *= 1000003;
    h$ ^= questionsAnsweredIndexes.hashCode();
    return h$;
  }

}
