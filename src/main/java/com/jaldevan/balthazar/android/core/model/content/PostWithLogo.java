package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

/**
 * A post together with its logo, the first of its medias, when it has one.
 */
@AutoValue
public abstract class PostWithLogo {

    public abstract Post post();

    @Nullable
    public abstract MediaWithFile logo();

    public static PostWithLogo create(Post post, @Nullable MediaWithFile logo) {
        return new AutoValue_PostWithLogo(post, logo);
    }
}
