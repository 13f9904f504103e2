/*
 * Immutable favorite record holding an optional id and a required context id and content type,
 * with value-based equals, hashCode and toString. The constructor throws NullPointerException for
 * a null context id or content type, so later methods use those fields freely and only id needs
 * null checks.
 */
package com.jaldevan.balthazar.android.core.model.content.favorite;

import androidx.annotation.Nullable;

final class AutoValue_Favorite extends Favorite {

  private final String id;

  private final String contextId;

  private final String contentType;

  AutoValue_Favorite(
      @Nullable String id,
      String contextId,
      String contentType) {
    this.id = id;
    if (contextId == null) {
      throw new NullPointerException("Null contextId");
    }
    this.contextId = contextId;
    if (contentType == null) {
      throw new NullPointerException("Null contentType");
    }
    this.contentType = contentType;
  }

  @Override
  @Nullable
  public String id() {
    return id;
  }

  @Override
  public String contextId() {
    return contextId;
  }

  @Override
  public String contentType() {
    return contentType;
  }

  @Override
  public String toString() {
    return "Favorite{"
         + "id=" + id + ", "
         + "contextId=" + contextId + ", "
         + "contentType=" + contentType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Favorite) {
      Favorite that = (Favorite) o;
      // Reads the other side through its accessors, so any Favorite subtype with equal values
      // matches; a null id matches only a null id.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && this.contextId.equals(that.contextId())
           && this.contentType.equals(that.contentType());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 then XORing its hash; a null id adds 0,
    // leaving 1000003 after the first step.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (id == null) ? 0 : id.hashCode();
    h$ *= 1000003;
    h$ ^= contextId.hashCode();
    h$ *= 1000003;
    h$ ^= contentType.hashCode();
    return h$;
  }

}
