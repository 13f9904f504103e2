/*
 * Immutable value behind UserLevel: id and title are required and checked at construction, icon
 * may be null, and pointsRequired and syncContent are primitives. equals and hashCode cover these
 * five values only, not the media icon that UserLevel keeps in its own field.
 */
package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

final class AutoValue_UserLevel extends UserLevel {

  private final String id;

  private final String title;

  private final int pointsRequired;

  private final String icon;

  private final boolean syncContent;

  AutoValue_UserLevel(
      String id,
      String title,
      int pointsRequired,
      @Nullable String icon,
      boolean syncContent) {
    // Both null checks run before later fields are set, so a null id or title aborts construction,
    // and equals and hashCode can then dereference them without checks.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    this.pointsRequired = pointsRequired;
    this.icon = icon;
    this.syncContent = syncContent;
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
  public int pointsRequired() {
    return pointsRequired;
  }

  @Nullable
  @Override
  public String icon() {
    return icon;
  }

  @Override
  public boolean syncContent() {
    return syncContent;
  }

  @Override
  public String toString() {
    return "UserLevel{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "pointsRequired=" + pointsRequired + ", "
        + "icon=" + icon + ", "
        + "syncContent=" + syncContent
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserLevel) {
      UserLevel that = (UserLevel) o;
      return this.id.equals(that.id())
          && this.title.equals(that.title())
          && this.pointsRequired == that.pointsRequired()
          && (this.icon == null ? that.icon() == null : this.icon.equals(that.icon()))
          && this.syncContent == that.syncContent();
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
    h$ ^= pointsRequired;
    h$ *= 1000003;
    h$ ^= (icon == null) ? 0 : icon.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so the flag adds a
    // fixed nonzero value either way.
    h$ ^= syncContent ? 1231 : 1237;
    return h$;
  }

}
