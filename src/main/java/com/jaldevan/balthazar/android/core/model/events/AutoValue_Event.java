/*
 * Concrete event that can travel through an Android Parcel. writeToParcel writes the ten fields
 * with writeValue, and the private Parcel constructor reads them back with readValue in the same
 * order, passing them through the null-checking parent constructor. CREATOR is the hook the
 * platform uses to rebuild single instances and arrays.
 */
package com.jaldevan.balthazar.android.core.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;

import java.util.Date;
import java.util.List;

final class AutoValue_Event extends $AutoValue_Event {

  /**
   * This class loader is handed to every readValue call so that values of this app's own classes
   * can be resolved while reading.
   */
  private static final ClassLoader CL = AutoValue_Event.class.getClassLoader();

  // Parcelable implementation
  public static final Parcelable.Creator<AutoValue_Event> CREATOR
      = new Parcelable.Creator<AutoValue_Event>() {
    @Override
    public AutoValue_Event createFromParcel(Parcel in) {
      return new AutoValue_Event(in);
    }

    @Override
    public AutoValue_Event[] newArray(int size) {
      return new AutoValue_Event[size];
    }
  };

  public AutoValue_Event(
      String id,
      String title,
      String content,
      Date dateStart,
      Date dateEnd,
      boolean entireDays,
      Address address,
      String linkedFormId,
      String url,
      List<ContentChild> mediaList) {
    super(
        id,
        title,
        content,
        dateStart,
        dateEnd,
        entireDays,
        address,
        linkedFormId,
        url,
        mediaList);
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order here must match the read order in the Parcel constructor below. Adding or
    // reordering a field in only one of the two places shifts every later value.
    dest.writeValue(id());
    dest.writeValue(title());
    dest.writeValue(content());
    dest.writeValue(dateStart());
    dest.writeValue(dateEnd());
    dest.writeValue(entireDays());
    dest.writeValue(address());
    dest.writeValue(linkedFormId());
    dest.writeValue(url());
    dest.writeValue(mediaList());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private AutoValue_Event(Parcel in) {
    this(
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (Date) in.readValue(CL),
        (Date) in.readValue(CL),
        (boolean) in.readValue(CL),
        (Address) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (List) in.readValue(CL)
    );
  }
}
