/*
 * Immutable value holding the title, body and CSS colour that a Mustache template renders. The
 * constructor rejects a null body or colour, while the title may be null; equals and hashCode
 * compare all three fields, so two instances built from the same strings are interchangeable.
 */
package com.jaldevan.balthazar.android.ui.core.webview;

import androidx.annotation.Nullable;

@SuppressWarnings({"nullness", "unused"})
final class AutoValue_SimpleMustacheData extends SimpleMustacheData {
  private final String title;

  private final String body;

  private final String mainColorCSS;

  // The create methods in SimpleMustacheData turn a null body into "" before calling here, so on
  // that path only a null mainColorCSS can reach a throw.
  AutoValue_SimpleMustacheData(
      @Nullable String title,
      String body,
      String mainColorCSS) {
    this.title = title;
    if (body == null) {
      throw new NullPointerException("Null body");
    }
    this.body = body;
    if (mainColorCSS == null) {
      throw new NullPointerException("Null mainColorCSS");
    }
    this.mainColorCSS = mainColorCSS;
  }

  @Override
  @Nullable
  public String title() {
    return title;
  }

  @Override
  public String body() {
    return body;
  }

  @Override
  public String mainColorCSS() {
    return mainColorCSS;
  }

  @Override
  public String toString() {
    return "SimpleMustacheData{"
        + "title=" + title + ", "
        + "body=" + body + ", "
        + "mainColorCSS=" + mainColorCSS
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SimpleMustacheData) {
      SimpleMustacheData that = (SimpleMustacheData) o;
      // The title is the only nullable field, so it alone needs the null-aware comparison.
      return ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && (this.body.equals(that.body()))
           && (this.mainColorCSS.equals(that.mainColorCSS()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in one field's hash, in field order; a null
    // title contributes 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : this.title.hashCode();
    h$ *= 1000003;
    h$ ^= this.body.hashCode();
    h$ *= 1000003;
    h$ ^= this.mainColorCSS.hashCode();
    return h$;
  }
}
