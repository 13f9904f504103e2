/*
 * An immutable value for an exam's progression: required content, content type and status,
 * optional context and id map, and an int timeElapsed. The constructor throws NullPointerException
 * for a null content, contentType or status, checked in that order. It stores timeElapsed with no
 * range check, so negative values are accepted. equals, hashCode and toString use all six fields.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

 final class AutoValue_ExamProgression extends ExamProgression {

  private final ContentChild content;
  private final ContentType contentType;
  private final ContentChild context;
  private final Map<String, String> idsMap;
  private final ExamProgressionStatus status;
  /**
   * Its unit is not fixed here; it is stored, compared and hashed as a plain int.
   */
  private final int timeElapsed;

  AutoValue_ExamProgression(
      ContentChild content,
      ContentType contentType,
      @Nullable ContentChild context,
      @Nullable Map<String, String> idsMap,
      ExamProgressionStatus status,
      int timeElapsed) {
    // content fails first, so a call with every required argument null reports "Null content".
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
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.timeElapsed = timeElapsed;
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

  @Override
  public ExamProgressionStatus status() {
    return status;
  }

  @Override
  public int timeElapsed() {
    return timeElapsed;
  }

  @Override
  public String toString() {
    return "ExamProgression{"
        + "content=" + content + ", "
        + "contentType=" + contentType + ", "
        + "context=" + context + ", "
        + "idsMap=" + idsMap + ", "
        + "status=" + status + ", "
        + "timeElapsed=" + timeElapsed
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ExamProgression) {
      ExamProgression that = (ExamProgression) o;
      // timeElapsed is compared with ==, so two progressions that differ only in elapsed time are
      // unequal. In a set or as map keys, each time update acts as a distinct entry.
      return (this.content.equals(that.content()))
           && (this.contentType.equals(that.contentType()))
           && ((this.context == null) ? (that.context() == null) : this.context.equals(that.context()))
           && ((this.idsMap == null) ? (that.idsMap() == null) : this.idsMap.equals(that.idsMap()))
           && (this.status.equals(that.status()))
           && (this.timeElapsed == that.timeElapsed());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR mixing as the other progression values, with 0
    // for a null context or idsMap.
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
    h$ ^= status.hashCode();
    h$ *= 1000003;
    // timeElapsed is XORed in last as its raw value, so elapsed times 10 and 11 change only the
    // low bit of the final hash.
    h$ ^= timeElapsed;
    return h$;
  }

}
