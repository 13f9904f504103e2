/*
 * Abstract immutable pairing of a required Media with an optional local File, giving value-based
 * equals, hashCode and toString. A null media throws NullPointerException at construction; a null
 * file is allowed.
 */
package com.jaldevan.balthazar.android.core.model.content.media;

import androidx.annotation.Nullable;

import java.io.File;

abstract class $AutoValue_MediaWithFile extends MediaWithFile {

  private final Media media;

  @Nullable
  private final File mediaFile;

  $AutoValue_MediaWithFile(
      Media media,
      @Nullable File mediaFile) {
    if (media == null) {
      throw new NullPointerException("Null media");
    }
    this.media = media;
    this.mediaFile = mediaFile;
  }

  @Override
  public Media media() {
    return media;
  }

  @Nullable
  @Override
  public File mediaFile() {
    return mediaFile;
  }

  @Override
  public String toString() {
    return "MediaWithFile{"
         + "media=" + media + ", "
         + "mediaFile=" + mediaFile
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MediaWithFile) {
      MediaWithFile that = (MediaWithFile) o;
      // Media equality goes through Media.equals; files compare with File.equals, which compares
      // abstract paths rather than file contents, and two null files match.
      return this.media.equals(that.media())
           && ((this.mediaFile == null) ? (that.mediaFile() == null) : this.mediaFile.equals(that.mediaFile()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null file adds 0 after the media step.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= media.hashCode();
    h$ *= 1000003;
    h$ ^= (mediaFile == null) ? 0 : mediaFile.hashCode();
    return h$;
  }

}
