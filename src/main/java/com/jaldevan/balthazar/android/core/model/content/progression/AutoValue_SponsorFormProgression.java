/*
 * Holds one sponsor form progression as a value that cannot change after construction, built
 * through SponsorFormProgression.create. The constructor rejects a null content or status, and the
 * accessors return the five stored fields unchanged. equals, hashCode and toString cover the same
 * five fields, so equal objects hash alike.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

@SuppressWarnings("unchecked")
final class AutoValue_SponsorFormProgression extends SponsorFormProgression {

  private final ContentChild content;
  private final ContentType contentType;
  private final ContentChild context;
  private final Map<String, String> idsMap;
  private final SponsorFormProgressionStatus status;

  AutoValue_SponsorFormProgression(
      ContentChild content,
      @Nullable ContentType contentType,
      @Nullable ContentChild context,
      @Nullable Map<String, String> idsMap,
      SponsorFormProgressionStatus status) {
    // content and status are required here so that equals and hashCode can call methods on them
    // without null checks.
    if (content == null) {
      throw new NullPointerException("Null content");
    }
    this.content = content;
    this.contentType = contentType;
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
  public SponsorFormProgressionStatus status() {
    return status;
  }

  @Override
  public String toString() {
    return "SponsorFormProgression{"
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
    // Any SponsorFormProgression implementation can match, since the other side's fields are read
    // through its accessors. The nullable fields count as equal when both are null.
    if (o instanceof SponsorFormProgression) {
      SponsorFormProgression that = (SponsorFormProgression) o;
      return (this.content.equals(that.content()))
           && ((this.contentType == null) ? (that.contentType() == null) : this.contentType.equals(that.contentType()))
           && ((this.context == null) ? (that.context() == null) : this.context.equals(that.context()))
           && ((this.idsMap == null) ? (that.idsMap() == null) : this.idsMap.equals(that.idsMap()))
           && (this.status.equals(that.status()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then XORing its hash, with a null field
    // counting as 0. Removing a field here without also removing it from equals would still be
    // consistent, but adding one to equals alone would not.
    int h = 1;
    h *= 1000003;
    h ^= this.content.hashCode();
    h *= 1000003;
    h ^= (contentType == null) ? 0 : this.contentType.hashCode();
    h *= 1000003;
    h ^= (context == null) ? 0 : this.context.hashCode();
    h *= 1000003;
    h ^= (idsMap == null) ? 0 : this.idsMap.hashCode();
    h *= 1000003;
    h ^= this.status.hashCode();
    return h;
  }

}
