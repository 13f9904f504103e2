package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import androidx.annotation.NonNull;

/**
 * Template data of a course shown in the bordered (Bristol/Oxford) layout: the course title and
 * HTML, with a catchphrase for the banner under the course. Null texts become empty strings.
 */
public class OxfordMustachItem {

    private final String title;
    private final String body;
    private final String adMessage;

    public OxfordMustachItem(String title, String body, String adMessage) {
        this.title = title == null ? "" : title;
        this.body = body == null ? "" : body;
        this.adMessage = adMessage == null ? "" : adMessage;
    }

    @NonNull
    public String webResourcesBaseUrl() {
        return "file:///android_asset/MathJax";
    }

    @NonNull
    public String fontResourcesBaseUrl() {
        return "file:///android_asset/fonts/Avenir";
    }

    @NonNull
    public String title() {
        return title;
    }

    @NonNull
    public String body() {
        return body;
    }

    @NonNull
    public String adMessage() {
        return adMessage;
    }
}
