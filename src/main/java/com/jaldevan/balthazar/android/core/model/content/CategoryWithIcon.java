package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

/**
 * A category together with its resolved icon media, when it has one.
 */
@AutoValue
public abstract class CategoryWithIcon implements Parcelable {

    public abstract Category category();

    @Nullable
    public abstract MediaWithFile icon();

    public static CategoryWithIcon create(Category category, @Nullable MediaWithFile icon) {
        return new AutoValue_CategoryWithIcon(category, icon);
    }
}
