/*
 * Immutable pairing of a required SponsorForm with an optional logo MediaWithFile, equal to any
 * SponsorFormWithLogo that holds equal parts.
 */
package com.jaldevan.balthazar.android.core.model.form.sponsors;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

final class AutoValue_SponsorFormWithLogo extends SponsorFormWithLogo {

  private final SponsorForm sponsorForm;

  private final MediaWithFile logo;

  AutoValue_SponsorFormWithLogo(
      SponsorForm sponsorForm,
      @Nullable MediaWithFile logo) {
    // Only sponsorForm is checked; a null logo is allowed.
    if (sponsorForm == null) {
      throw new NullPointerException("Null sponsorForm");
    }
    this.sponsorForm = sponsorForm;
    this.logo = logo;
  }

  @Override
  public SponsorForm sponsorForm() {
    return sponsorForm;
  }

  @Nullable
  @Override
  public MediaWithFile logo() {
    return logo;
  }

  @Override
  public String toString() {
    return "SponsorFormWithLogo{"
        + "sponsorForm=" + sponsorForm + ", "
        + "logo=" + logo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SponsorFormWithLogo) {
      SponsorFormWithLogo that = (SponsorFormWithLogo) o;
      // Two null logos count as equal, and a null logo never equals a present one.
      return (this.sponsorForm.equals(that.sponsorForm()))
           && ((this.logo == null) ? (that.logo() == null) : this.logo.equals(that.logo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.sponsorForm.hashCode();
    h *= 1000003;
    // A missing logo adds 0, which keeps hashCode consistent with the null handling in equals.
    h ^= (this.logo == null) ? 0 : this.logo.hashCode();
    return h;
  }

}
