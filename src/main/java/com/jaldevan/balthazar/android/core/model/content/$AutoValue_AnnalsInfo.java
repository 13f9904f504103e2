/*
 * Immutable value holder for two optional integers, a coefficient and a duration. It gives
 * AnnalsInfo value semantics: the constructor stores the values as given, and equals, hashCode and
 * toString all treat null as a real value.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

abstract class $AutoValue_AnnalsInfo extends AnnalsInfo {

  private final Integer coefficient;

  private final Integer duration;

  $AutoValue_AnnalsInfo(
      @Nullable Integer coefficient,
      @Nullable Integer duration) {
    this.coefficient = coefficient;
    this.duration = duration;
  }

  @Nullable
  @Override
  public Integer coefficient() {
    return coefficient;
  }

  @Nullable
  @Override
  public Integer duration() {
    return duration;
  }

  @Override
  public String toString() {
    return "AnnalsInfo{"
        + "coefficient=" + coefficient + ", "
        + "duration=" + duration
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AnnalsInfo instance can be equal to this one, because values are compared through the
    // accessors rather than by concrete class.
    if (o instanceof AnnalsInfo) {
      AnnalsInfo that = (AnnalsInfo) o;
      return ((this.coefficient == null) ? (that.coefficient() == null) : this.coefficient.equals(that.coefficient()))
           && ((this.duration == null) ? (that.duration() == null) : this.duration.equals(that.duration()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // A null field adds 0. For example, with coefficient 2, h becomes 1000003 ^ 2 = 1000001 before
    // the next multiply.
    h ^= (coefficient == null) ? 0 : this.coefficient.hashCode();
    h *= 1000003;
    h ^= (duration == null) ? 0 : this.duration.hashCode();
    return h;
  }

}
