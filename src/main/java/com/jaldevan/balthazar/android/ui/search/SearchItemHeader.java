package com.jaldevan.balthazar.android.ui.search;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.search.SearchManager;

/**
 * Header row of the search list, naming the kind of content of the group that follows it.
 */
@AutoValue
public abstract class SearchItemHeader {

    @Nullable
    abstract SearchManager.ALLOWED_CONTENT_TYPE type();

    static SearchItemHeader create(@Nullable SearchManager.ALLOWED_CONTENT_TYPE type) {
        return new AutoValue_SearchItemHeader(type);
    }
}
