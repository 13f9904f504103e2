/*
 * Immutable value pairing a search result's content object with its optional parent category, used
 * as one row of the search list. The content is required, and the parent category may be null.
 * Equality and hashing cover both fields, so two items with equal content and equal (or both null)
 * categories are interchangeable.
 */
package com.jaldevan.balthazar.android.ui.search;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;

final class AutoValue_SearchItem extends SearchItem {

  private final Object content;

  private final CategoryWithIcon parentCategory;

  AutoValue_SearchItem(
      Object content,
      @Nullable CategoryWithIcon parentCategory) {
    // Content is the only required field: a null content fails here rather than later in equals or
    // hashCode, which dereference it without a check.
    if (content == null) {
      throw new NullPointerException("Null content");
    }
    this.content = content;
    this.parentCategory = parentCategory;
  }

  @Override
  Object content() {
    return content;
  }

  @Nullable
  @Override
  CategoryWithIcon parentCategory() {
    return parentCategory;
  }

  @Override
  public String toString() {
    return "SearchItem{"
        + "content=" + content
        + ", parentCategory=" + parentCategory
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any SearchItem through its accessors, so the other object's concrete class
    // does not matter.
    if (o instanceof SearchItem) {
      SearchItem that = (SearchItem) o;
      return (this.content.equals(that.content()))
           && ((this.parentCategory == null) ? (that.parentCategory() == null) : this.parentCategory.equals(that.parentCategory()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the fields in order by multiplying and xor-ing each hash in turn, with int overflow
    // simply wrapping; a null category adds 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= content.hashCode();
    h$ *= 1000003;
    h$ ^= (parentCategory == null) ? 0 : parentCategory.hashCode();
    return h$;
  }

}
