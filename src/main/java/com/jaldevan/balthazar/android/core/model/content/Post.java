/*
 * Abstract model of a post built through one of two create overloads. Its fixed fields are exposed
 * by abstract accessors, and a set of public mutable fields for test sphere data is filled in by
 * callers after creation. The shorter create overload uses the same constructor with an empty
 * quizzesWithDimensions list, so that accessor does not return null for posts built that way.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestAnalysisMessage;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestsSphere;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Post implements ContentWithMedia, Parcelable {

    public static Post create(String id,
                              String name,
                              String title,
                              String content,
                              String excerpt,
                              ContentType contentType,
                              AnnalsCorrectionInfo annalsCorrectionInfo,
                              List<ContentChild> mediaList,
                              List<ContentChild> linkedItemsList,
                              List<ContentChild> linkedParentsList,
                              boolean textToSpeech) {
        // Collections.emptyList() is immutable, so code that tries to add to
        // quizzesWithDimensions() on a post from this overload gets UnsupportedOperationException.
        return new AutoValue_Post(id, name, title, content, excerpt, contentType, annalsCorrectionInfo, mediaList, linkedItemsList,
            linkedParentsList, textToSpeech, Collections.emptyList());
    }

    public static Post create(String id,
                              String name,
                              String title,
                              String content,
                              String excerpt,
                              ContentType contentType,
                              AnnalsCorrectionInfo annalsCorrectionInfo,
                              List<ContentChild> mediaList,
                              List<ContentChild> linkedItemsList,
                              List<ContentChild> linkedParentsList,
                              boolean textToSpeech,
                              List<String> quizzesWithDimensions) {
        // quizzesWithDimensions is passed through as given; the accessor is @Nullable, so callers
        // reading it should still check for null.
        return new AutoValue_Post(id, name, title, content, excerpt, contentType, annalsCorrectionInfo, mediaList, linkedItemsList,
            linkedParentsList, textToSpeech, quizzesWithDimensions);
    }

    @Override
    public abstract String id();

    public abstract String name();

    public abstract String title();

    @Nullable
    public abstract String content();

    @Nullable
    public abstract String excerpt();

    @Nullable
    public abstract ContentType contentType();

    @Nullable
    public abstract AnnalsCorrectionInfo annalsCorrectionInfo();

    public abstract List<ContentChild> linkedItemsList();

    @Nullable
    public abstract List<ContentChild> linkedParentsList();

    @Override
    public abstract List<ContentChild> mediaList();

    public abstract boolean textToSpeech();

    @Nullable
    public abstract List<String> quizzesWithDimensions();

    /**
     * These public fields are not constructor arguments: the lists start as empty ArrayLists and
     * the three ints start at 0 until code outside this class assigns them.
     */
    public List<ApiTestsSphere> testSpheres = new ArrayList<>();

    public int nbBestSpheresDisplay;
    public int nbWorstSpheresDisplay;
    public int maxAnalysisMessagesDisplay;
    public List<ApiTestAnalysisMessage> testAnalysisMessages = new ArrayList<>();
}
