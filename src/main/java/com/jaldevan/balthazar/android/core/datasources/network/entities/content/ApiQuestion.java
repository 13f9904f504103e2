/*
 * Quiz question entity holding its text, explanation, scored choices and references to its medias
 * and categories; the inherited profile indexes let a bundle filter it like the other contents.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity mapped by LoganSquare through the generated ApiQuestion$$JsonObjectMapper; Expose also lets
 * Gson handle it.
 */
@JsonObject
public class ApiQuestion extends AbstractApiFilterableContent {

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
    @JsonField(name = "explanation")
    public String explanation;
    /**
     * Boxed, so a missing value stays null, unlike difficulty, which reads as 0.
     */
    @Expose
    @JsonField(name = "value")
    public Integer value;
    @Expose
    @JsonField(name = "difficulty")
    public int difficulty;
    /**
     * Starts empty, so a question read without choices has an empty list rather than null; the
     * same holds for medias and categories.
     */
    @Expose
    @JsonField(name = "choices")
    public List<ApiQuestionChoice> choices = new ArrayList<>();
    @Expose
    @JsonField(name = "allowMultipleResponses")
    public Boolean allowMultipleResponses;
    /**
     * Position of the question in its quiz.
     */
    @Expose
    @JsonField(name = "index")
    public Integer index;
    /**
     * Holds references (id and type), not the media objects.
     */
    @Expose
    @JsonField(name = "medias")
    public List<ApiChild> medias = new ArrayList<>();
    @Expose
    @JsonField(name = "categories")
    public List<ApiChild> categories = new ArrayList<>();
}
