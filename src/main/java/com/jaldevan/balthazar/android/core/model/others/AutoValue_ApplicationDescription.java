/*
 * Holds an application description: id, title, Play Store app id and an optional icon Media. The
 * constructor checks that the first three are never null, and equals and hashCode rely on that.
 */
package com.jaldevan.balthazar.android.core.model.others;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.Media;

final class AutoValue_ApplicationDescription extends ApplicationDescription {

  private final String id;
  private final String title;
  private final String playStoreAppId;
  private final Media icon;

  AutoValue_ApplicationDescription(
      String id,
      String title,
      String playStoreAppId,
      @Nullable Media icon) {
    // Checks run in parameter order, so when both id and title are null the NullPointerException
    // message is Null id, and the object is never returned.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (playStoreAppId == null) {
      throw new NullPointerException("Null playStoreAppId");
    }
    this.playStoreAppId = playStoreAppId;
    this.icon = icon;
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
  public String playStoreAppId() {
    return playStoreAppId;
  }

  @Nullable
  @Override
  public Media icon() {
    return icon;
  }

  @Override
  public String toString() {
    return "ApplicationDescription{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "playStoreAppId=" + playStoreAppId + ", "
        + "icon=" + icon
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ApplicationDescription) {
      ApplicationDescription that = (ApplicationDescription) o;
      // id, title and playStoreAppId are dereferenced directly because the constructor rejects
      // null for them. Only icon needs the null-aware comparison.
      return (this.id.equals(that.id()))
           && (this.title.equals(that.title()))
           && (this.playStoreAppId.equals(that.playStoreAppId()))
           && ((this.icon == null) ? (that.icon() == null) : this.icon.equals(that.icon()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    h$ ^= playStoreAppId.hashCode();
    h$ *= 1000003;
    // A missing icon contributes 0 before the result is returned.
    h$ ^= (icon == null) ? 0 : icon.hashCode();
    return h$;
  }

}
