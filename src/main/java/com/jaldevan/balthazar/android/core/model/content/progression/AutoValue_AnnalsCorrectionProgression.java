/*
 * Concrete immutable value behind AnnalsCorrectionProgression. Content, content type and status
 * are required, while context, ids map and grade may be null. equals and hashCode cover all six
 * fields in declaration order and compare against any AnnalsCorrectionProgression through its
 * accessors.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

final class AutoValue_AnnalsCorrectionProgression extends AnnalsCorrectionProgression {

  private final ContentChild content;

  private final ContentType contentType;

  private final ContentChild context;

  /**
   * Stored as the reference passed in with no copy, so mutating that map afterwards changes this
   * value's equality and hash.
   */
  private final Map<String, String> idsMap;

  private final CourseProgressionStatus status;

  private final Float grade;

  AutoValue_AnnalsCorrectionProgression(
      ContentChild content,
      ContentType contentType,
      @Nullable ContentChild context,
      @Nullable Map<String, String> idsMap,
      CourseProgressionStatus status,
      @Nullable Float grade) {
    // Checks run as content, contentType, then status, and the first null found throws; via
    // create, contentType is always CORRECTION, so only content and status can fail there.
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
    this.grade = grade;
  }

  @Override
  public ContentChild content() {
    return content;
  }

  @Override
  public ContentType contentType() {
    return contentType;
  }

  @Override
  @Nullable
  public ContentChild context() {
    return context;
  }

  @Override
  @Nullable
  public Map<String, String> idsMap() {
    return idsMap;
  }

  @Override
  public CourseProgressionStatus status() {
    return status;
  }

  @Override
  @Nullable
  public Float grade() {
    return grade;
  }

  @Override
  public String toString() {
    return "AnnalsCorrectionProgression{"
        + "content=" + content + ", "
        + "contentType=" + contentType + ", "
        + "context=" + context + ", "
        + "idsMap=" + idsMap + ", "
        + "status=" + status + ", "
        + "grade=" + grade
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AnnalsCorrectionProgression) {
      AnnalsCorrectionProgression that = (AnnalsCorrectionProgression) o;
      // grade uses Float.equals, which compares bit patterns: NaN equals NaN, while 0.0f and -0.0f
      // are unequal.
      return (this.content.equals(that.content()))
          && (this.contentType.equals(that.contentType()))
          && ((this.context == null) ? (that.context() == null) : this.context.equals(that.context()))
          && ((this.idsMap == null) ? (that.idsMap() == null) : this.idsMap.equals(that.idsMap()))
          && (this.status.equals(that.status()))
          && ((this.grade == null) ? (that.grade() == null) : this.grade.equals(that.grade()));
    }
    return false;
  }

  @Override
  public int hashCode() {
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
    // Float.hashCode is consistent with Float.equals, so the NaN and signed-zero rules above carry
    // over to the hash.
    h$ ^= (grade == null) ? 0 : grade.hashCode();
    return h$;
  }

}
