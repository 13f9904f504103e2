package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Annals data of a category: the coefficient of the exam and its duration in minutes. Both may be
 * missing.
 */
@AutoValue
public abstract class AnnalsInfo implements Parcelable {

    @Nullable
    public abstract Integer coefficient();

    @Nullable
    public abstract Integer duration();

    public static AnnalsInfo create(Integer coefficient, Integer duration) {
        return new AutoValue_AnnalsInfo(coefficient, duration);
    }
}
