/*
 * Immutable value for one image-centred template item: asset base URLs, the image URL, body text
 * and optional width and height strings. The constructor throws NullPointerException for any of
 * the four required strings, while imgWidth and imgHeight may be null. equals and hashCode cover
 * all six fields and compare against any TemplateDefaultImgMustacheItem through its accessors, so
 * the two nullable fields use a null-aware test and hash as 0 when null.
 */
package com.jaldevan.balthazar.android.ui.core.webview;

import androidx.annotation.Nullable;

final class AutoValue_TemplateDefaultImgMustacheItem extends TemplateDefaultImgMustacheItem {

  private final String webResourcesBaseUrl;

  private final String fontResourcesBaseUrl;

  private final String imgURL;

  private final String body;

  private final String imgWidth;

  private final String imgHeight;

  /**
   * The checks run in parameter order, so when several required values are null the message names
   * the first one; with both URLs null it reads "Null webResourcesBaseUrl".
   */
  AutoValue_TemplateDefaultImgMustacheItem(
      String webResourcesBaseUrl,
      String fontResourcesBaseUrl,
      String imgURL,
      String body,
      @Nullable String imgWidth,
      @Nullable String imgHeight) {
    if (webResourcesBaseUrl == null) {
      throw new NullPointerException("Null webResourcesBaseUrl");
    }
    this.webResourcesBaseUrl = webResourcesBaseUrl;
    if (fontResourcesBaseUrl == null) {
      throw new NullPointerException("Null fontResourcesBaseUrl");
    }
    this.fontResourcesBaseUrl = fontResourcesBaseUrl;
    if (imgURL == null) {
      throw new NullPointerException("Null imgURL");
    }
    this.imgURL = imgURL;
    if (body == null) {
      throw new NullPointerException("Null body");
    }
    this.body = body;
    // Width and height are stored without checks, and a null stays null through toString, which
    // prints "null", equals and hashCode.
    this.imgWidth = imgWidth;
    this.imgHeight = imgHeight;
  }

  @Override
  public String webResourcesBaseUrl() {
    return webResourcesBaseUrl;
  }

  @Override
  public String fontResourcesBaseUrl() {
    return fontResourcesBaseUrl;
  }

  @Override
  public String imgURL() {
    return imgURL;
  }

  @Override
  public String body() {
    return body;
  }

  @Override
  @Nullable
  public String imgWidth() {
    return imgWidth;
  }

  @Override
  @Nullable
  public String imgHeight() {
    return imgHeight;
  }

  @Override
  public String toString() {
    return "TemplateDefaultImgMustacheItem{"
        + "webResourcesBaseUrl=" + webResourcesBaseUrl + ", "
        + "fontResourcesBaseUrl=" + fontResourcesBaseUrl + ", "
        + "imgURL=" + imgURL + ", "
        + "body=" + body + ", "
        + "imgWidth=" + imgWidth + ", "
        + "imgHeight=" + imgHeight
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any TemplateDefaultImgMustacheItem and reads the other object's values through its
    // accessors rather than its fields.
    if (o instanceof TemplateDefaultImgMustacheItem) {
      TemplateDefaultImgMustacheItem that = (TemplateDefaultImgMustacheItem) o;
      return (this.webResourcesBaseUrl.equals(that.webResourcesBaseUrl()))
           && (this.fontResourcesBaseUrl.equals(that.fontResourcesBaseUrl()))
           && (this.imgURL.equals(that.imgURL()))
           && (this.body.equals(that.body()))
           && ((this.imgWidth == null) ? (that.imgWidth() == null) : this.imgWidth.equals(that.imgWidth()))
           && ((this.imgHeight == null) ? (that.imgHeight() == null) : this.imgHeight.equals(that.imgHeight()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR chain in the same field order as equals; when
    // both dimensions are null, the last two XOR steps add 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.webResourcesBaseUrl.hashCode();
    h$ *= 1000003;
    h$ ^= this.fontResourcesBaseUrl.hashCode();
    h$ *= 1000003;
    h$ ^= this.imgURL.hashCode();
    h$ *= 1000003;
    h$ ^= this.body.hashCode();
    h$ *= 1000003;
    h$ ^= (imgWidth == null) ? 0 : this.imgWidth.hashCode();
    h$ *= 1000003;
    h$ ^= (imgHeight == null) ? 0 : this.imgHeight.hashCode();
    return h$;
  }

}
