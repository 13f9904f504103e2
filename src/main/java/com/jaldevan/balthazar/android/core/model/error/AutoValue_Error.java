/*
 * Immutable value holding an error string and a summary, both of which may be null. Equality and
 * hashing compare the two fields by content, so two instances built from equal strings behave the
 * same as map keys or set members.
 */
package com.jaldevan.balthazar.android.core.model.error;

import androidx.annotation.Nullable;

final class AutoValue_Error extends Error {

  private final String error;

  private final String summary;

  AutoValue_Error(
      @Nullable String error,
      @Nullable String summary) {
    this.error = error;
    this.summary = summary;
  }

  @Nullable
  @Override
  public String error() {
    return error;
  }

  @Nullable
  @Override
  public String summary() {
    return summary;
  }

  @Override
  public String toString() {
    return "Error{"
        + "error=" + error + ", "
        + "summary=" + summary
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Error) {
      Error that = (Error) o;
      // A null field matches only a null accessor result on the other side. The other object is
      // read through its accessors, so any Error implementation with the same values compares
      // equal.
      return ((this.error == null) ? (that.error() == null) : this.error.equals(that.error()))
           && ((this.summary == null) ? (that.summary() == null) : this.summary.equals(that.summary()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (error == null) ? 0 : error.hashCode();
    h$ *= 1000003;
    h$ ^= (summary == null) ? 0 : summary.hashCode();
    return h$;
  }

}
