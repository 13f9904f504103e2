package com.jaldevan.balthazar.android.core.model.content.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * Parcelable form of MediaWithFile. The file travels as a Serializable value, so a null file
 * survives the round trip.
 */
final class AutoValue_MediaWithFile extends $AutoValue_MediaWithFile {

  public static final Parcelable.Creator<AutoValue_MediaWithFile> CREATOR
      = new Parcelable.Creator<AutoValue_MediaWithFile>() {
    @Override
    public AutoValue_MediaWithFile createFromParcel(Parcel in) {
      return new AutoValue_MediaWithFile(in);
    }

    @Override
    public AutoValue_MediaWithFile[] newArray(int size) {
      return new AutoValue_MediaWithFile[size];
    }
  };

  /**
   * Class loader passed to readValue so that the Media value can be resolved when unparcelling.
   */
  private static final ClassLoader CL = AutoValue_MediaWithFile.class.getClassLoader();

  AutoValue_MediaWithFile(
      Media media,
      File mediaFile) {
    super(media, mediaFile);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(media());
    dest.writeValue(mediaFile());
  }

  private AutoValue_MediaWithFile(Parcel in) {
    this(
      (Media) in.readValue(CL),
      (File) in.readValue(CL)
    );
  }

}
