/*
 * Abstract description of a content category. Its fixed fields are exposed through abstract
 * accessors and built through create. Two mutable extras, a highlight tag and a colour code
 * string, are set by callers after creation. includeDisciplineInResults combines the mutable tag
 * with contentType() in a single check.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

public abstract class Category implements Content, Parcelable {

    public static Category create(String id,
                                  String title,
                                  ContentType contentType,
                                  String content,
                                  boolean locked,
                                  ContentChild iconMedia,
                                  AnnalsInfo annalsInfo,
                                  List<ContentChild> mediaList,
                                  List<ContentChild> childList,
                                  List<ContentChild> linkedParentsList) {
        // Arguments are passed positionally, so the order must match the generated constructor.
        // iconMedia becomes icon(); the others become the accessors of the same name.
        return new AutoValue_Category(id, title, contentType, content,
                locked, iconMedia, annalsInfo, mediaList, childList, linkedParentsList);
    }

    @Override
    public abstract String id();

    @Nullable
    public abstract String title();

    public abstract ContentType contentType();

    @Nullable
    public abstract String content();

    public abstract boolean locked();

    @Nullable
    public abstract ContentChild icon();

    @Nullable
    public abstract AnnalsInfo annalsInfo();

    public abstract List<ContentChild> childList();

    public abstract List<ContentChild> mediaList();

    @Nullable
    public abstract List<ContentChild> linkedParentsList();

    /**
     * Not passed to create and starts as null; it is set later through setHighlighTag, so a
     * freshly built category reports no tag.
     */
    @Nullable
    private CategoryHighlighTag highlighTag;

    @Nullable
    private String associatedColorCode;

    @Nullable
    public CategoryHighlighTag getHighlighTag() {
        return highlighTag;
    }

    public void setHighlighTag(CategoryHighlighTag highlighTag) {
        this.highlighTag = highlighTag;
    }

    @Nullable
    public String getAssociatedColorCode() {
        return associatedColorCode;
    }

    public void setAssociatedColorCode(@Nullable String associatedColorCode) {
        this.associatedColorCode = associatedColorCode;
    }

    public boolean includeDisciplineInResults() {
        // Returns false when either the tag or contentType() is EXTRA. A null tag passes the first
        // test, so with no tag only the content type decides, e.g. a null tag with type DISCIPLINE
        // gives true.
        return CategoryHighlighTag.EXTRA != highlighTag && ContentType.EXTRA != contentType();
    }
}
