/*
 * Couples a required Sponsor with an optional logo media record as an immutable value, with
 * equality and hashing over both parts.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

abstract class $AutoValue_SponsorWithLogo extends SponsorWithLogo {

  private final Sponsor sponsor;

  private final MediaWithFile logo;

  $AutoValue_SponsorWithLogo(
          Sponsor sponsor,
          @Nullable MediaWithFile logo) {
    // The sponsor must be present; the logo may be null, and equals treats two null logos as
    // matching.
    if (sponsor == null) {
      throw new NullPointerException("Null sponsor");
    }
    this.sponsor = sponsor;
    this.logo = logo;
  }

  @Override
  public Sponsor sponsor() {
    return sponsor;
  }

  @Nullable
  @Override
  public MediaWithFile logo() {
    return logo;
  }

  @Override
  public String toString() {
    return "SponsorWithLogo{"
        + "sponsor=" + sponsor + ", "
        + "logo=" + logo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SponsorWithLogo) {
      SponsorWithLogo that = (SponsorWithLogo) o;
      // Sponsor.equals runs first and itself checks every sponsor field, so the logo is compared
      // only after the whole sponsor matches.
      return (this.sponsor.equals(that.sponsor()))
           && ((this.logo == null) ? (that.logo() == null) : this.logo.equals(that.logo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The sponsor's own hash is folded in, so a change to any sponsor field also changes this
    // wrapper's hash.
    h$ ^= this.sponsor.hashCode();
    h$ *= 1000003;
    h$ ^= (logo == null) ? 0 : this.logo.hashCode();
    return h$;
  }

}
