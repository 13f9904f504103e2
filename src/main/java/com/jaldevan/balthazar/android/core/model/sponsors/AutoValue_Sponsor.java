/*
 * Concrete Sponsor that can travel through an Android Parcel. writeToParcel writes the 21
 * properties with writeValue in a fixed order. The CREATOR rebuilds an instance by reading them
 * back in exactly that order through the private Parcel constructor. That constructor delegates to
 * the public one, so the null checks on id and mediaList run again on every unparcel.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;

import java.util.List;

final class AutoValue_Sponsor extends $AutoValue_Sponsor {

  /**
   * This class loader is passed to every readValue so the Parcel can resolve nested Parcelable
   * classes such as SponsorId and the list elements.
   */
  private static final ClassLoader CL = AutoValue_Sponsor.class.getClassLoader();

  /**
   * Android looks up this static CREATOR field, as the Parcelable contract requires, to unmarshal
   * a parceled sponsor.
   */
  public static final Parcelable.Creator<AutoValue_Sponsor> CREATOR = new Parcelable.Creator<AutoValue_Sponsor>() {
    @Override
    public AutoValue_Sponsor createFromParcel(Parcel in) {
      return new AutoValue_Sponsor(in);
    }

    @Override
    public AutoValue_Sponsor[] newArray(int size) {
      return new AutoValue_Sponsor[size];
    }
  };

  public AutoValue_Sponsor(
      String id,
      String title,
      String contentTitle,
      String content,
      boolean isContentFormatted,
      String secondaryContentTitle,
      String secondaryContent,
      String excerpt,
      String url,
      boolean forceUrlDisplay,
      String displayUrlLabel,
      List<ContentChild> mediaList,
      String linkedFormId,
      String messengerUrl,
      String whatsappUrl,
      List<Domain> domains,
      List<String> tags,
      SponsorId sponsorId,
      boolean isBrochureEnabled,
      boolean isCallEnabled,
      String publishState) {
    super(
        id,
        title,
        contentTitle,
        content,
        isContentFormatted,
        secondaryContentTitle,
        secondaryContent,
        excerpt,
        url,
        forceUrlDisplay,
        displayUrlLabel,
        mediaList,
        linkedFormId,
        messengerUrl,
        whatsappUrl,
        domains,
        tags,
        sponsorId,
        isBrochureEnabled,
        isCallEnabled,
        publishState);
  }

  private AutoValue_Sponsor(Parcel in) {
    // Reads must mirror writeToParcel one for one. Adding, removing or reordering a field on one
    // side shifts every later value into the wrong slot and its cast. The boolean slots unbox the
    // Boolean that writeValue stored.
    this(
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (boolean) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (boolean) in.readValue(CL),
        (String) in.readValue(CL),
        (List<ContentChild>) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (List<Domain>) in.readValue(CL),
        (List<String>) in.readValue(CL),
        (SponsorId) in.readValue(CL),
        (boolean) in.readValue(CL),
        (boolean) in.readValue(CL),
        (String) in.readValue(CL));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue tags each value with its type, so nulls, lists and Parcelables survive the round
    // trip; the order of these calls is the wire format.
    dest.writeValue(id());
    dest.writeValue(title());
    dest.writeValue(contentTitle());
    dest.writeValue(content());
    dest.writeValue(isContentFormatted());
    dest.writeValue(secondaryContentTitle());
    dest.writeValue(secondaryContent());
    dest.writeValue(excerpt());
    dest.writeValue(url());
    dest.writeValue(forceUrlDisplay());
    dest.writeValue(displayUrlLabel());
    dest.writeValue(mediaList());
    dest.writeValue(linkedFormId());
    dest.writeValue(messengerUrl());
    dest.writeValue(whatsappUrl());
    dest.writeValue(domains());
    dest.writeValue(tags());
    dest.writeValue(sponsorId());
    dest.writeValue(isBrochureEnabled());
    dest.writeValue(isCallEnabled());
    dest.writeValue(publishState());
  }

  @Override
  public int describeContents() {
    // Zero declares that the parcel carries no file descriptors.
    return 0;
  }

}
