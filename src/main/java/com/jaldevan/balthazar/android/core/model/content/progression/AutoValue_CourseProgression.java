/*
 * An immutable value for a course's progression: required content, context and status, plus a
 * nullable content type and id map. Here content and context must be non-null while contentType
 * may be null, the reverse of the other progression values in this package. The constructor throws
 * NullPointerException, naming the first missing field in parameter order. equals, hashCode and
 * toString cover all five fields and guard only the two optional ones against null.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

 final class AutoValue_CourseProgression extends CourseProgression {

  private final ContentChild content;
  private final ContentType contentType;
  private final ContentChild context;
  private final Map<String, String> idsMap;
  private final CourseProgressionStatus status;

  AutoValue_CourseProgression(
      ContentChild content,
      @Nullable ContentType contentType,
      ContentChild context,
      @Nullable Map<String, String> idsMap,
      CourseProgressionStatus status) {
    // The checks run in parameter order, so when both content and context are null the message
    // names content.
    if (content == null) {
      throw new NullPointerException("Null content");
    }
    this.content = content;
    // contentType is accepted as null without a check.
    this.contentType = contentType;
    if (context == null) {
      throw new NullPointerException("Null context");
    }
    this.context = context;
    this.idsMap = idsMap;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
  }

  @Override
  public ContentChild content() {
    return content;
  }

  @Nullable
  @Override
  public ContentType contentType() {
    return contentType;
  }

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
  public CourseProgressionStatus status() {
    return status;
  }

  @Override
  public String toString() {
    return "CourseProgression{"
        + "content=" + content + ", "
        + "contentType=" + contentType + ", "
        + "context=" + context + ", "
        + "idsMap=" + idsMap + ", "
        + "status=" + status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CourseProgression) {
      CourseProgression that = (CourseProgression) o;
      // content, context and status are compared with equals without a null test, since the
      // constructor guarantees they are set. contentType and idsMap treat two nulls as equal.
      return (this.content.equals(that.content()))
           && ((this.contentType == null) ? (that.contentType() == null) : this.contentType.equals(that.contentType()))
           && (this.context.equals(that.context()))
           && ((this.idsMap == null) ? (that.idsMap() == null) : this.idsMap.equals(that.idsMap()))
           && (this.status.equals(that.status()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= content.hashCode();
    h$ *= 1000003;
    // A null contentType contributes 0, so it hashes the same as any type whose own hash is 0.
    h$ ^= (contentType == null) ? 0 : contentType.hashCode();
    h$ *= 1000003;
    h$ ^= context.hashCode();
    h$ *= 1000003;
    h$ ^= (idsMap == null) ? 0 : idsMap.hashCode();
    h$ *= 1000003;
    h$ ^= status.hashCode();
    return h$;
  }

}
