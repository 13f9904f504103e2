/*
 * Media entity annotated for both Gson through @Expose and LoganSquare through @JsonField, so
 * either library can map it; ApiMedia$$JsonObjectMapper handles the LoganSquare side.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
@JsonObject
public class ApiMedia {

    @Expose
    @JsonField(name = "id")
    public String id;
    @Expose
    @JsonField(name = "title")
    public String title;
    @Expose
    @JsonField(name = "appIds")
    public String appIds;
    @Expose
    @JsonField(name = "mime")
    public String mime;
    @Expose
    @JsonField(name = "type")
    public String type;
    /**
     * The boxed Integer and Boolean fields keep a missing or JSON-null value as null instead of 0
     * or false.
     */
    @Expose
    @JsonField(name = "width")
    public Integer width;
    @Expose
    @JsonField(name = "height")
    public Integer height;
    @Expose
    @JsonField(name = "createdAt")
    public String createdAt;
    @Expose
    @JsonField(name = "updatedAt")
    public String updatedAt;
    @Expose
    @JsonField(name = "forceSync")
    public Boolean forceSync;
    @Expose
    @JsonField(name = "name")
    public String name;
    @Expose
    @JsonField(name = "url")
    public String url;
    @Expose
    @JsonField(name = "urlCompressed")
    public String urlCompressed;
    /**
     * Starts empty, but the LoganSquare mapper sets it to null when the JSON value is not an
     * array.
     */
    @Expose
    @JsonField(name = "parents")
    public List<ApiChild> parents = new ArrayList<>();
}
