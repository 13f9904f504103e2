package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Reference to a content item: its id and its type. Used for children, medias, parents and as the
 * content and context of progressions.
 */
@AutoValue
public abstract class ContentChild implements Parcelable {

    @Nullable
    public abstract String id();

    @Nullable
    public abstract ContentChildType type();

    public static ContentChild create(String id, ContentChildType type) {
        return new AutoValue_ContentChild(id, type);
    }

    /**
     * Reference to the given content, typed after its class (see
     * {@link ContentChildType#forContentInstance(Content)}).
     */
    public static ContentChild create(Content content) {
        return new AutoValue_ContentChild(content.id(), ContentChildType.forContentInstance(content));
    }
}
