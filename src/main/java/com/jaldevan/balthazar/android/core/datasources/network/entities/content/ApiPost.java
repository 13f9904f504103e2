/*
 * Holds one post from the content API: text fields, lists of child items for media, links and
 * categories, display limits and dimension test data, plus an optional correction payload, each
 * mapped under one JSON key by both Gson and LoganSquare.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestAnalysisMessage;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestsSphere;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity mapped by LoganSquare through the generated ApiPost$$JsonObjectMapper. The dimension test
 * fields are only used by posts that list quizzesWithDimensions.
 */
@JsonObject
public class ApiPost extends AbstractApiFilterableContent {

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
    @JsonField(name = "excerpt")
    public String excerpt;
    @Expose
    @JsonField(name = "contentType")
    public String contentType;
    /**
     * These three lists start empty, so a new post gets empty lists, though the mapper sets them
     * to null when the JSON holds null or a non-list.
     */
    @Expose
    @JsonField(name = "medias")
    public List<ApiChild> medias = new ArrayList<>();
    @Expose
    @JsonField(name = "linksToItem")
    public List<ApiChild> linksToItem = new ArrayList<>();
    @Expose
    @JsonField(name = "categories")
    public List<ApiChild> categories = new ArrayList<>();
    @Expose
    @JsonField(name = "textToSpeech")
    public boolean textToSpeech;
    /**
     * Unlike the lists above, the dimension test lists start null and stay null when their keys
     * are absent.
     */
    @Expose
    @JsonField(name = "quizzesWithDimensions")
    public List<String> quizzesWithDimensions;
    /**
     * Display limits read 0 when missing or null in the JSON.
     */
    @Expose
    @JsonField(name = "nbBestSpheresDisplay")
    public int nbBestSpheresDisplay;
    @Expose
    @JsonField(name = "nbWorstSpheresDisplay")
    public int nbWorstSpheresDisplay;
    @Expose
    @JsonField(name = "testSpheres")
    public List<ApiTestsSphere> testSpheres;
    @Expose
    @JsonField(name = "maxAnalysisMessagesDisplay")
    public int maxAnalysisMessagesDisplay;
    @Expose
    @JsonField(name = "testAnalysisMessages")
    public List<ApiTestAnalysisMessage> testAnalysisMessages;
    /**
     * Described by payloadSchema: the correction info when the schema is "corrige".
     */
    @Expose
    @JsonField(name = "payload")
    public ApiPayloadCorrige payload;
    @Expose
    @SerializedName("payload_schema")
    @JsonField(name = "payload_schema")
    public String payloadSchema;
}
