/*
 * Immutable record of a favorite awaiting synchronization: an optional id with a required content
 * type and context id, compared, hashed and printed by value. The constructor checks content type
 * before context id, so a call with both null reports contentType.
 */
package com.jaldevan.balthazar.android.core.model.content.favorite;

import androidx.annotation.Nullable;

final class AutoValue_FavoriteToSynchronize extends FavoriteToSynchronize {

  private final String id;

  private final String contentType;

  private final String contextId;

  AutoValue_FavoriteToSynchronize(
      @Nullable String id,
      String contentType,
      String contextId) {
    this.id = id;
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
    return "FavoriteToSynchronize{"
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
    if (o instanceof FavoriteToSynchronize) {
      FavoriteToSynchronize that = (FavoriteToSynchronize) o;
      // Uses the other side's accessors, so any FavoriteToSynchronize subtype with equal values is
      // equal, and two null ids count as equal.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && this.contentType.equals(that.contentType())
           && this.contextId.equals(that.contextId());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The order of the fold matters, with int overflow wrapping silently, so swapping the
    // contentType and contextId values usually changes the hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (id == null) ? 0 : id.hashCode();
    h$ *= 1000003;
    h$ ^= contentType.hashCode();
    h$ *= 1000003;
    h$ ^= contextId.hashCode();
    return h$;
  }

}
