package com.jaldevan.balthazar.android.ui.core.webview;

import androidx.annotation.Nullable;

/**
 * Template data for a page made of an image above an HTML body, with the fixed asset base URLs.
 */
public abstract class TemplateDefaultImgMustacheItem {

    public abstract String webResourcesBaseUrl();

    public abstract String fontResourcesBaseUrl();

    public abstract String imgURL();

    public abstract String body();

    @Nullable
    public abstract String imgWidth();

    @Nullable
    public abstract String imgHeight();

    /**
     * Null image URL and body become empty strings; the image keeps its natural size.
     */
    public static TemplateDefaultImgMustacheItem create(@Nullable String imgURL, @Nullable String body) {
        return create(imgURL, body, null, null);
    }

    public static TemplateDefaultImgMustacheItem create(@Nullable String imgURL, @Nullable String body,
                                                        @Nullable String imgWidth, @Nullable String imgHeight) {
        return new AutoValue_TemplateDefaultImgMustacheItem("file:///android_asset/MathJax", "file:///android_asset/fonts/Avenir",
                imgURL == null ? "" : imgURL, body == null ? "" : body, imgWidth, imgHeight);
    }
}
