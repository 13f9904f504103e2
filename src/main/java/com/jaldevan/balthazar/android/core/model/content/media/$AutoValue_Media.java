/*
 * Abstract immutable base for a media item holding its id, type, two optional URLs, an optional
 * MIME type and a force-sync flag, and supplying value-based equals, hashCode and toString. The
 * concrete subclass in this package adds Parcel support on top of these fields. The constructor
 * rejects a null id or type, while url, urlCompressed and mimeType may each be null on their own.
 */
package com.jaldevan.balthazar.android.core.model.content.media;

import androidx.annotation.Nullable;

abstract class $AutoValue_Media extends Media {

  private final String id;

  private final MediaType typeName;

  @Nullable
  private final String url;

  @Nullable
  private final String urlCompressed;

  @Nullable
  private final String mimeType;

  /**
   * Primitive, so it is always present and compared with ==.
   */
  private final boolean forceSync;

  $AutoValue_Media(
      String id,
      MediaType typeName,
      @Nullable String url,
      @Nullable String urlCompressed,
      @Nullable String mimeType,
      boolean forceSync) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (typeName == null) {
      throw new NullPointerException("Null typeName");
    }
    this.typeName = typeName;
    this.url = url;
    this.urlCompressed = urlCompressed;
    this.mimeType = mimeType;
    this.forceSync = forceSync;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public MediaType typeName() {
    return typeName;
  }

  @Nullable
  @Override
  public String url() {
    return url;
  }

  @Nullable
  @Override
  public String urlCompressed() {
    return urlCompressed;
  }

  @Nullable
  @Override
  public String mimeType() {
    return mimeType;
  }

  @Override
  public boolean forceSync() {
    return forceSync;
  }

  @Override
  public String toString() {
    return "Media{"
         + "id=" + id + ", "
         + "typeName=" + typeName + ", "
         + "url=" + url + ", "
         + "urlCompressed=" + urlCompressed + ", "
         + "mimeType=" + mimeType + ", "
         + "forceSync=" + forceSync
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Media) {
      Media that = (Media) o;
      // Compares against any Media through its accessors; the three nullable strings match when
      // both are null or equal, and forceSync must be identical.
      return this.id.equals(that.id())
           && this.typeName.equals(that.typeName())
           && ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()))
           && ((this.urlCompressed == null) ? (that.urlCompressed() == null) : this.urlCompressed.equals(that.urlCompressed()))
           && ((this.mimeType == null) ? (that.mimeType() == null) : this.mimeType.equals(that.mimeType()))
           && this.forceSync == that.forceSync();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null url, urlCompressed or mimeType contributes 0 at its step of the
    // multiply-by-1000003-then-XOR fold.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= typeName.hashCode();
    h$ *= 1000003;
    h$ ^= (url == null) ? 0 : url.hashCode();
    h$ *= 1000003;
    h$ ^= (urlCompressed == null) ? 0 : urlCompressed.hashCode();
    h$ *= 1000003;
    h$ ^= (mimeType == null) ? 0 : mimeType.hashCode();
    h$ *= 1000003;
    // Booleans hash to 1231 for true and 1237 for false, the same constants Boolean.hashCode uses.
    h$ ^= forceSync ? 1231 : 1237;
    return h$;
  }

}
