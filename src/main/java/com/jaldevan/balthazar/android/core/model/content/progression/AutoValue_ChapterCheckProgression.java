/*
 * Immutable value for a chapter check's progress. Content, context and status are required, while
 * content type and ids map may be null, the reverse of the correction progression's rules for
 * content type and context. equals and hashCode cover all five fields in declaration order,
 * comparing against any ChapterCheckProgression through its accessors.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

final class AutoValue_ChapterCheckProgression extends ChapterCheckProgression {

  private final ContentChild content;

  private final ContentType contentType;

  private final ContentChild context;

  /**
   * Held as the passed reference with no copy, so changes to the map show up in equality and hash.
   */
  private final Map<String, String> idsMap;

  private final ChapterCheckProgressionStatus status;

  AutoValue_ChapterCheckProgression(
      ContentChild content,
      @Nullable ContentType contentType,
      ContentChild context,
      @Nullable Map<String, String> idsMap,
      ChapterCheckProgressionStatus status) {
    // Checks run as content, context, then status, and the first null throws; a null contentType
    // is stored without complaint.
    if (content == null) {
      throw new NullPointerException("Null content");
    }
    this.content = content;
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

  @Override
  @Nullable
  public ContentType contentType() {
    return contentType;
  }

  @Override
  public ContentChild context() {
    return context;
  }

  @Override
  @Nullable
  public Map<String, String> idsMap() {
    return idsMap;
  }

  @Override
  public ChapterCheckProgressionStatus status() {
    return status;
  }

  @Override
  public String toString() {
    return "ChapterCheckProgression{"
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
    if (o instanceof ChapterCheckProgression) {
      ChapterCheckProgression that = (ChapterCheckProgression) o;
      // contentType needs the null-safe comparison here because it is the nullable field, while
      // context is compared directly.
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
    // A null contentType adds 0, so with a null type the hash depends only on the other four
    // fields.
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
