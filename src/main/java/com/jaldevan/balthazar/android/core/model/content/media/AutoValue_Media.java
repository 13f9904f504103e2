/*
 * Concrete Media that can travel through an Android Parcel: writeToParcel writes the six fields in
 * declaration order, and the private Parcel constructor reached through CREATOR reads them back in
 * that same order. Any change to one order must be mirrored in the other.
 */
package com.jaldevan.balthazar.android.core.model.content.media;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Media extends $AutoValue_Media {

  public static final Parcelable.Creator<AutoValue_Media> CREATOR
      = new Parcelable.Creator<AutoValue_Media>() {
    @Override
    public AutoValue_Media createFromParcel(Parcel in) {
      return new AutoValue_Media(in);
    }

    @Override
    public AutoValue_Media[] newArray(int size) {
      return new AutoValue_Media[size];
    }
  };

  /**
   * Passed to readValue so that values in the parcel are resolved with this class's loader.
   */
  private static final ClassLoader CL = AutoValue_Media.class.getClassLoader();

  public AutoValue_Media(
      String id,
      MediaType typeName,
      String url,
      String urlCompressed,
      String mimeType,
      boolean forceSync) {
    super(id, typeName, url, urlCompressed, mimeType, forceSync);
  }

  @Override
  public int describeContents() {
    // Zero tells Android the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id());
    dest.writeValue(typeName());
    dest.writeValue(url());
    dest.writeValue(urlCompressed());
    dest.writeValue(mimeType());
    dest.writeValue(forceSync());
  }

  private AutoValue_Media(Parcel in) {
    this(
      (String) in.readValue(CL),
      (MediaType) in.readValue(CL),
      (String) in.readValue(CL),
      (String) in.readValue(CL),
      (String) in.readValue(CL),
      (Boolean) in.readValue(CL)
    );
  }

}
