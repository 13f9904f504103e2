package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

/**
 * Annals data of a correction post: the maximum grade the correction can give.
 */
@AutoValue
public abstract class AnnalsCorrectionInfo implements Parcelable {

    public abstract int maxGrade();

    public static AnnalsCorrectionInfo create(int maxGrade) {
        return new AutoValue_AnnalsCorrectionInfo(maxGrade);
    }
}
