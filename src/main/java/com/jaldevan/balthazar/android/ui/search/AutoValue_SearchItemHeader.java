/*
 * Immutable value holding one optional content type, for a header row in the search list. Two
 * headers are equal when their types are equal or both null.
 */
package com.jaldevan.balthazar.android.ui.search;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.search.SearchManager;

final class AutoValue_SearchItemHeader extends SearchItemHeader {

  private final SearchManager.ALLOWED_CONTENT_TYPE type;

  AutoValue_SearchItemHeader(
      @Nullable SearchManager.ALLOWED_CONTENT_TYPE type) {
    this.type = type;
  }

  @Nullable
  @Override
  SearchManager.ALLOWED_CONTENT_TYPE type() {
    return type;
  }

  @Override
  public String toString() {
    return "SearchItemHeader{"
        + "type=" + type
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SearchItemHeader) {
      SearchItemHeader that = (SearchItemHeader) o;
      // A null type only equals another null type, which keeps equals consistent with hashCode
      // below.
      return (this.type == null) ? (that.type() == null) : this.type.equals(that.type());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The type's hash is mixed into a fixed seed, and a null type contributes 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (type == null) ? 0 : type.hashCode();
    return h$;
  }

}
