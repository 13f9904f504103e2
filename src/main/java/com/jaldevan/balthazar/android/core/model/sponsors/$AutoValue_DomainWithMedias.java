/*
 * Pairs a required Domain with an optional image media record as an immutable value, with equality
 * and hashing derived from both parts.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

abstract class $AutoValue_DomainWithMedias extends DomainWithMedias {

  private final Domain domain;

  private final MediaWithFile imageMedia;

  $AutoValue_DomainWithMedias(
          Domain domain,
          @Nullable MediaWithFile imageMedia) {
    // The domain is mandatory so that equals and hashCode can call it directly; imageMedia may
    // stay null.
    if (domain == null) {
      throw new NullPointerException("Null domain");
    }
    this.domain = domain;
    this.imageMedia = imageMedia;
  }

  @Override
  public Domain domain() {
    return domain;
  }

  @Nullable
  @Override
  public MediaWithFile imageMedia() {
    return imageMedia;
  }

  @Override
  public String toString() {
    return "DomainWithMedias{"
        + "domain=" + domain + ", "
        + "imageMedia=" + imageMedia
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DomainWithMedias) {
      DomainWithMedias that = (DomainWithMedias) o;
      // Equality defers to Domain.equals and MediaWithFile.equals, so two wrappers match when
      // their domains match field by field and their images are either equal or both null.
      return (this.domain.equals(that.domain()))
           && ((this.imageMedia == null) ? (that.imageMedia() == null) : this.imageMedia.equals(that.imageMedia()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.domain.hashCode();
    h$ *= 1000003;
    h$ ^= (imageMedia == null) ? 0 : this.imageMedia.hashCode();
    return h$;
  }

}
