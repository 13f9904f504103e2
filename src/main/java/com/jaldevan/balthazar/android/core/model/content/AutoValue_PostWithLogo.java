/*
 * Pairs a required Post with an optional logo. A null logo matches only another null logo and
 * hashes as 0.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

final class AutoValue_PostWithLogo extends PostWithLogo {

  private final Post post;

  private final MediaWithFile logo;

  AutoValue_PostWithLogo(
      Post post,
      @Nullable MediaWithFile logo) {
    if (post == null) {
      throw new NullPointerException("Null post");
    }
    this.post = post;
    this.logo = logo;
  }

  @Override
  public Post post() {
    return post;
  }

  @Nullable
  @Override
  public MediaWithFile logo() {
    return logo;
  }

  @Override
  public String toString() {
    return "PostWithLogo{"
        + "post=" + post + ", "
        + "logo=" + logo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality delegates to Post's own equals, so wrappers around equal posts with equal or
    // both-null logos are equal.
    if (o instanceof PostWithLogo) {
      PostWithLogo that = (PostWithLogo) o;
      return (this.post.equals(that.post()))
           && ((this.logo == null) ? (that.logo() == null) : this.logo.equals(that.logo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.post.hashCode();
    h$ *= 1000003;
    h$ ^= (this.logo == null) ? 0 : this.logo.hashCode();
    return h$;
  }

}
