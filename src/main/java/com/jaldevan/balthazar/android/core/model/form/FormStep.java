/*
 * Parcelable form step with an optional name and title and its fields, plus a mutable stepIndex
 * that create does not take.
 */
package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

public abstract class FormStep implements Parcelable {

    @Nullable
    public abstract String name();

    @Nullable
    public abstract String title();

    public abstract List<FormField> fieldList();

    public static FormStep create(String name, String title, List<FormField> fieldList) {
        return new AutoValue_FormStep(name, title, fieldList);
    }

    public static ClassLoader getFormStepClassLoader() {
        return AutoValue_FormStep.class.getClassLoader();
    }

    /**
     * Stays 0 until setStepIndex is called; AutoValue_FormStep does not write it to the parcel.
     */
    private int stepIndex;

    public int getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }
}
