/*
 * Abstract value type for simple title-and-body Mustache pages, with fixed asset base URLs for the
 * MathJax and Avenir font folders. Instances come from the two create methods, which turn a null
 * body into "" and default the main colour to "#f69967".
 */
package com.jaldevan.balthazar.android.ui.core.webview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SimpleMustacheData {

    @NonNull
    public String webResourcesBaseUrl() {
        return "file:///android_asset/MathJax";
    }

    @NonNull
    public String fontResourcesBaseUrl() {
        return "file:///android_asset/fonts/Avenir";
    }

    @Nullable
    public abstract String title();

    @NonNull
    public abstract String body();

    @NonNull
    public abstract String mainColorCSS();

    public static SimpleMustacheData create(@Nullable String title, @Nullable String body) {
        return new AutoValue_SimpleMustacheData(title, body == null ? "" : body, "#f69967");
    }

    public static SimpleMustacheData create(@Nullable String title, @Nullable String body, @NonNull String mainColorCSS) {
        return new AutoValue_SimpleMustacheData(title, body == null ? "" : body, mainColorCSS);
    }

}
