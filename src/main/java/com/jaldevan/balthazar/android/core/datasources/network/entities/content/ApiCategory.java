/*
 * Gson-mapped category entity. Fields marked @Expose take part when Gson is configured to honour
 * that annotation, and each @SerializedName gives the JSON key.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public and mutable, and Gson fills them directly by reflection.
 */
@SuppressWarnings("unused")
public class ApiCategory extends AbstractApiFilterableContent {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("contentType")
    public String contentType;
    @Expose
    @SerializedName("publishState")
    public String publishState;
    /**
     * Defaults to an empty list, which is kept when the JSON omits the key; an explicit JSON null
     * replaces it with null.
     */
    @Expose
    @SerializedName("medias")
    public List<ApiChild> medias = new ArrayList<>();
    @Expose
    @SerializedName("linksToItem")
    public List<ApiChild> linksToItem = new ArrayList<>();
    @Expose
    @SerializedName("children")
    public List<ApiChild> children = new ArrayList<>();
    /**
     * Declared as Object, so Gson picks its runtime type from the JSON value, such as a string,
     * number, map or list.
     */
    @Expose
    @SerializedName("seeAllButtonText")
    public Object seeAllButtonText;
    @Expose
    @SerializedName("slug")
    public String slug;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("createdAt")
    public String createdAt;
    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;
    @Expose
    @SerializedName("parentsFixedAt")
    public String parentsFixedAt;
    /**
     * Unlike the other lists, tags has no default and stays null when the key is absent.
     */
    @Expose
    @SerializedName("tags")
    public List<String> tags;
    /**
     * A boxed Boolean, so an absent value stays null instead of false.
     */
    @Expose
    @SerializedName("locked")
    public Boolean locked;
    @Expose
    @SerializedName("mediaIcon")
    public String mediaIcon;
    @Expose
    @SerializedName("content")
    public String content;
    /**
     * Kept as a raw JsonElement tree rather than bound to a typed field.
     */
    @Expose
    @SerializedName("payload")
    public JsonElement payload;
    /**
     * Same empty-list default as medias, so an omitted key leaves no null.
     */
    @Expose
    @SerializedName("categories")
    public List<ApiChild> categories = new ArrayList<>();
    @Expose
    @SerializedName("bristolColorCode")
    public String bristolColorCode;
    /**
     * The Java name differs from the snake_case JSON key payload_schema.
     */
    @Expose
    @SerializedName("payload_schema")
    public String payloadSchema;
    @Expose
    @SerializedName("highlightTag")
    public String highlightTag;

    /**
     * Omits payload, categories, bristolColorCode, payloadSchema and highlightTag, and wraps
     * String fields in single quotes.
     */
    @Override
    public String toString() {
        return "ApiCategory{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", contentType='" + contentType + '\'' +
                ", publishState='" + publishState + '\'' +
                ", medias=" + medias +
                ", linksToItem=" + linksToItem +
                ", children=" + children +
                ", seeAllButtonText=" + seeAllButtonText +
                ", slug='" + slug + '\'' +
                ", name='" + name + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", parentsFixedAt='" + parentsFixedAt + '\'' +
                ", tags=" + tags +
                ", locked=" + locked +
                ", mediaIcon='" + mediaIcon + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
