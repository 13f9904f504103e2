/*
 * Holds a podcast reference as an immutable value: an optional id plus a required context id and
 * content type, with equality by value. The constructor rejects null for the two required strings.
 * That lets equals and hashCode call methods on them without null guards, while id alone needs a
 * null check.
 */
package com.jaldevan.balthazar.android.core.model.content.podcast;

import androidx.annotation.Nullable;

final class AutoValue_Podcast extends Podcast {

  private final String id;

  private final String contextId;

  private final String contentType;

  AutoValue_Podcast(
      @Nullable String id,
      String contextId,
      String contentType) {
    this.id = id;
    // Checks run in parameter order, so if both are null the message names contextId.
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
    return "Podcast{"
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
    if (o instanceof Podcast) {
      Podcast that = (Podcast) o;
      // Compares through the other object's accessors, so any Podcast with the same three values
      // counts as equal.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
          && (this.contextId.equals(that.contextId()))
          && (this.contentType.equals(that.contentType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null id adds 0, so with id null the first step gives 1 * 1000003 ^ 0 = 1000003; later
    // multiplications overflow and wrap silently.
    h$ ^= (id == null) ? 0 : id.hashCode();
    h$ *= 1000003;
    h$ ^= contextId.hashCode();
    h$ *= 1000003;
    h$ ^= contentType.hashCode();
    return h$;
  }

}
