/*
 * Immutable pair of a current and a next UserLevel, either of which may be null; equality and
 * hashing defer to UserLevel's value-based equals and hashCode, with two nulls counted equal.
 */
package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

final class AutoValue_UserLevelInfos extends UserLevelInfos {

  private final UserLevel currentLevel;

  private final UserLevel nextLevel;

  AutoValue_UserLevelInfos(
      @Nullable UserLevel currentLevel,
      @Nullable UserLevel nextLevel) {
    this.currentLevel = currentLevel;
    this.nextLevel = nextLevel;
  }

  @Nullable
  @Override
  public UserLevel currentLevel() {
    return currentLevel;
  }

  @Nullable
  @Override
  public UserLevel nextLevel() {
    return nextLevel;
  }

  @Override
  public String toString() {
    return "UserLevelInfos{"
        + "currentLevel=" + currentLevel + ", "
        + "nextLevel=" + nextLevel
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserLevelInfos) {
      UserLevelInfos that = (UserLevelInfos) o;
      return ((this.currentLevel == null) ? (that.currentLevel() == null) : this.currentLevel.equals(that.currentLevel()))
           && ((this.nextLevel == null) ? (that.nextLevel() == null) : this.nextLevel.equals(that.nextLevel()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Worked case with both levels null: 1 times 1000003 gives 1000003, XOR 0 keeps it, times
    // 1000003 again overflows int and wraps to -721379959, XOR 0 keeps it, and that is the
    // returned hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (currentLevel == null) ? 0 : currentLevel.hashCode();
    h$ *= 1000003;
    h$ ^= (nextLevel == null) ? 0 : nextLevel.hashCode();
    return h$;
  }

}
