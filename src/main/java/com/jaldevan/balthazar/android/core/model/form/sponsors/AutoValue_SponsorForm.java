/*
 * Immutable SponsorForm implementation holding an id, a title, a single FormStep, a SponsorId and
 * a media list, all required. equals accepts any SponsorForm whose accessors return equal values,
 * and hashCode combines the same five fields, so the two agree.
 */
package com.jaldevan.balthazar.android.core.model.form.sponsors;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorId;

import java.util.List;

final class AutoValue_SponsorForm extends SponsorForm {

  private final String id;

  private final String title;

  private final FormStep formStep;

  private final SponsorId sponsorId;

  private final List<ContentChild> mediaList;

  AutoValue_SponsorForm(
      String id,
      String title,
      FormStep formStep,
      SponsorId sponsorId,
      List<ContentChild> mediaList) {
    // Checks run field by field, so the message names the first null argument; once built, none of
    // the five fields is null, which lets equals and hashCode dereference them directly.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (formStep == null) {
      throw new NullPointerException("Null formStep");
    }
    this.formStep = formStep;
    if (sponsorId == null) {
      throw new NullPointerException("Null sponsorId");
    }
    this.sponsorId = sponsorId;
    if (mediaList == null) {
      throw new NullPointerException("Null mediaList");
    }
    // mediaList is stored by reference, so later changes through the caller's list alter equals
    // and hashCode results.
    this.mediaList = mediaList;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public FormStep formStep() {
    return formStep;
  }

  @Override
  public SponsorId sponsorId() {
    return sponsorId;
  }

  @Override
  public List<ContentChild> mediaList() {
    return mediaList;
  }

  @Override
  public String toString() {
    return "SponsorForm{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "formStep=" + formStep + ", "
        + "sponsorId=" + sponsorId + ", "
        + "mediaList=" + mediaList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SponsorForm) {
      SponsorForm that = (SponsorForm) o;
      // Comparison stops at the first differing field; formStep, sponsorId and mediaList are
      // compared with their own equals.
      return (this.id.equals(that.id()))
           && (this.title.equals(that.title()))
           && (this.formStep.equals(that.formStep()))
           && (this.sponsorId.equals(that.sponsorId()))
           && (this.mediaList.equals(that.mediaList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the field's hash; int overflow just wraps.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.formStep.hashCode();
    h *= 1000003;
    h ^= this.sponsorId.hashCode();
    h *= 1000003;
    h ^= this.mediaList.hashCode();
    return h;
  }

}
