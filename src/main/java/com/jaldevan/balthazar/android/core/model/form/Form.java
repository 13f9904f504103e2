/*
 * Parcelable form description with an id, an optional name and title, its ordered steps, its media
 * and its hidden fields; create builds the AutoValue_Form implementation.
 */
package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.Media;

import java.util.List;

public abstract class Form implements Parcelable {

    public abstract String id();

    @Nullable
    public abstract String name();

    @Nullable
    public abstract String title();

    public abstract List<FormStep> stepList();

    public abstract List<Media> mediaList();

    public abstract List<FormHiddenField> hiddenFieldList();

    public static Form create(String id, String name, String title,
                              List<FormStep> stepList,
                              List<Media> mediaList,
                              List<FormHiddenField> hiddenFieldList) {
        return new AutoValue_Form(id, title, name, stepList, mediaList, hiddenFieldList);
    }

    /**
     * Class loader of the concrete form class, for Parcel reads that must instantiate it when it
     * is nested inside another Parcelable.
     */
    public static ClassLoader getFormClassLoader() {
        return AutoValue_Form.class.getClassLoader();
    }
}
