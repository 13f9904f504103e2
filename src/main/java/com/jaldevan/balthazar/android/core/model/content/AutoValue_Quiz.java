/*
 * Lets a Quiz travel through an Android Parcel. writeToParcel writes the ten accessor values one
 * by one, and the private Parcel constructor reads them back in the same order and passes them to
 * the public constructor. The static CREATOR is what Parcel uses to rebuild single instances and
 * arrays.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.quiz.Dimension;

import java.util.List;

final class AutoValue_Quiz extends $AutoValue_Quiz {

  public static final Parcelable.Creator<AutoValue_Quiz> CREATOR = new Parcelable.Creator<AutoValue_Quiz>() {
    @Override
    public AutoValue_Quiz createFromParcel(Parcel in) {
      return new AutoValue_Quiz(in);
    }

    @Override
    public AutoValue_Quiz[] newArray(int size) {
      return new AutoValue_Quiz[size];
    }
  };

  /**
   * Class loader handed to readValue so it can resolve this app's classes, such as ContentType and
   * the list elements, when unparcelling.
   */
  private static final ClassLoader CL = AutoValue_Quiz.class.getClassLoader();

  public AutoValue_Quiz(
      String id,
      String name,
      String title,
      String content,
      List<ContentChild> questionList,
      List<ContentChild> mediaList,
      List<ContentChild> linkedParentsList,
      ContentType contentType,
      List<Dimension> dimensionsList,
      String challengeWebLink) {
    super(id, name, title, content, questionList, mediaList, linkedParentsList, contentType, dimensionsList, challengeWebLink);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order here must match the read order in the Parcel constructor exactly; swapping
    // two lines would hand values to the wrong fields.
    dest.writeValue(id());
    dest.writeValue(name());
    dest.writeValue(title());
    dest.writeValue(content());
    dest.writeValue(questionList());
    dest.writeValue(mediaList());
    dest.writeValue(linkedParentsList());
    dest.writeValue(contentType());
    dest.writeValue(dimensionsList());
    dest.writeValue(challengeWebLink());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private AutoValue_Quiz(Parcel in) {
    this(
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (List<ContentChild>) in.readValue(CL),
        (List<ContentChild>) in.readValue(CL),
        (List<ContentChild>) in.readValue(CL),
        (ContentType) in.readValue(CL),
        (List<Dimension>) in.readValue(CL),
        (String) in.readValue(CL));
  }
}
