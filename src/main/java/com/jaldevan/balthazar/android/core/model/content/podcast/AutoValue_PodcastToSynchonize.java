/*
 * Holds a podcast awaiting synchronisation as an immutable value: an optional id plus a required
 * content type and context id. Equality and hashing are by value over all three fields. Unlike
 * Podcast, the fields are stored and mixed in the order contentType, then contextId.
 */
package com.jaldevan.balthazar.android.core.model.content.podcast;

import androidx.annotation.Nullable;

final class AutoValue_PodcastToSynchonize extends PodcastToSynchonize {

  private final String id;

  private final String contentType;

  private final String contextId;

  AutoValue_PodcastToSynchonize(
      @Nullable String id,
      String contentType,
      String contextId) {
    this.id = id;
    // The contentType check comes first, so if both required arguments are null the message names
    // contentType.
    if (contentType == null) {
      throw new NullPointerException("Null contentType");
    }
    this.contentType = contentType;
    if (contextId == null) {
      throw new NullPointerException("Null contextId");
    }
    this.contextId = contextId;
  }

  @Override
  @Nullable
  public String id() {
    return id;
  }

  @Override
  public String contentType() {
    return contentType;
  }

  @Override
  public String contextId() {
    return contextId;
  }

  @Override
  public String toString() {
    return "PodcastToSynchonize{"
        + "id=" + id + ", "
        + "contentType=" + contentType + ", "
        + "contextId=" + contextId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PodcastToSynchonize) {
      PodcastToSynchonize that = (PodcastToSynchonize) o;
      // Only id may be null, so only id gets the null-safe comparison; the two required strings
      // are compared directly.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
          && (this.contentType.equals(that.contentType()))
          && (this.contextId.equals(that.contextId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Fields are mixed in declaration order, so swapping two fields' places here would change
    // every hash value.
    h$ ^= (id == null) ? 0 : id.hashCode();
    h$ *= 1000003;
    h$ ^= contentType.hashCode();
    h$ *= 1000003;
    h$ ^= contextId.hashCode();
    return h$;
  }

}
