/*
 * Immutable value behind UserGoal holding a key, a title and a points count; key and title may be
 * null, so equals treats two nulls as a match and hashCode maps null to 0.
 */
package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

final class AutoValue_UserGoal extends UserGoal {

  private final String key;

  private final String title;

  private final int points;

  AutoValue_UserGoal(
      @Nullable String key,
      @Nullable String title,
      int points) {
    this.key = key;
    this.title = title;
    this.points = points;
  }

  @Nullable
  @Override
  public String key() {
    return key;
  }

  @Nullable
  @Override
  public String title() {
    return title;
  }

  @Override
  public int points() {
    return points;
  }

  @Override
  public String toString() {
    return "UserGoal{"
        + "key=" + key + ", "
        + "title=" + title + ", "
        + "points=" + points
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserGoal) {
      UserGoal that = (UserGoal) o;
      return ((this.key == null) ? (that.key() == null) : this.key.equals(that.key()))
           && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && this.points == that.points();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (key == null) ? 0 : key.hashCode();
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : title.hashCode();
    h$ *= 1000003;
    // points is XORed in as its raw int value, so two goals with the same key and title but points
    // 5 and 6 get hashes that differ only in the lowest two bits.
    h$ ^= points;
    return h$;
  }

}
