/*
 * Holds one quiz for JSON mapping: scalar texts, two separate ways to carry its questions, and
 * lists of medias, categories and dimensions.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiDimension;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity mapped by LoganSquare through the generated ApiQuiz$$JsonObjectMapper. Questions come either
 * as ids (questionIds) or as nested objects (questions).
 */
@JsonObject
public class ApiQuiz extends AbstractApiFilterableContent {

    @Expose
    @JsonField(name = "id")
    public String id;
    @Expose
    @JsonField(name = "name")
    public String name;
    @Expose
    @JsonField(name = "title")
    public String title;
    @Expose
    @JsonField(name = "content")
    public String content;
    @Expose
    @JsonField(name = "contentType")
    public String contentType;
    /**
     * Starts out null, as do questions and dimensions; the mapper leaves them null unless the
     * payload holds an array for them.
     */
    @Expose
    @JsonField(name = "questionIds")
    public List<String> questionIds;
    @Expose
    @JsonField(name = "questions")
    public List<ApiQuestion> questions;
    /**
     * Starts as an empty list, as does categories, so a missing key leaves it empty, but a JSON
     * null or any other non-array value replaces it with null.
     */
    @Expose
    @JsonField(name = "medias")
    public List<ApiChild> medias = new ArrayList<>();
    @Expose
    @JsonField(name = "categories")
    public List<ApiChild> categories = new ArrayList<>();
    @Expose
    @JsonField(name = "dimensions")
    public List<ApiDimension> dimensions;
    @Expose
    @JsonField(name = "challengeWebLink")
    public String challengeWebLink;
}
