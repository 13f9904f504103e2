/*
 * Holds one event as exchanged with the network API. Its public fields are read and written
 * directly by the LoganSquare mapper and are marked with @Expose for Gson. Dates, identifiers and
 * states are kept as raw strings, with no parsing or checks.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.events;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;

import java.util.ArrayList;
import java.util.List;

@JsonObject
public class ApiEvent {
    @Expose
    @JsonField(name = "address")
    public ApiAddress address;

    @Expose
    @JsonField(name = "appIds")
    public String appIds;
    @Expose
    @JsonField(name = "content")
    public String content;
    @Expose
    @JsonField(name = "contentType")
    public String contentType;
    @Expose
    @JsonField(name = "createdAt")
    public String createdAt;
    @Expose
    @JsonField(name = "createdBy")
    public String createdBy;
    @Expose
    @JsonField(name = "dateEnd")
    public String dateEnd;
    @Expose
    @JsonField(name = "dateStart")
    public String dateStart;
    /**
     * Boxed so that an absent or JSON-null value stays distinct from false, unlike entireDays.
     */
    @Expose
    @JsonField(name = "editor_access")
    public Boolean editorAccess;
    /**
     * Primitive, so it defaults to false and is always present when serialized.
     */
    @Expose
    @JsonField(name = "entireDays")
    public boolean entireDays;
    @Expose
    @JsonField(name = "externalLink")
    public String externalLink;
    @Expose
    @JsonField(name = "form")
    public String form;
    @Expose
    @JsonField(name = "id")
    public String id;
    /**
     * Typed Object because its JSON value may take any shape.
     */
    @Expose
    @JsonField(name = "memberLevel")
    public Object memberLevel;
    @Expose
    @JsonField(name = "name")
    public String name;
    @Expose
    @JsonField(name = "owner")
    public String owner;
    @Expose
    @JsonField(name = "parentsFixedAt")
    public String parentsFixedAt;
    @Expose
    @JsonField(name = "publishState")
    public String publishState;
    @Expose
    @JsonField(name = "slug")
    public String slug;
    /**
     * Same loose typing as memberLevel; the value read is kept unchanged.
     */
    @Expose
    @JsonField(name = "tags")
    public Object tags;
    @Expose
    @JsonField(name = "title")
    public String title;
    @Expose
    @JsonField(name = "type")
    public String type;
    @Expose
    @JsonField(name = "updatedAt")
    public String updatedAt;
    /**
     * Starts empty so a key missing from the JSON leaves an empty list, while an explicit
     * non-array value replaces it with null.
     */
    @Expose
    @JsonField(name = "medias")
    public List<ApiChild> medias = new ArrayList<>();
    /**
     * Same default and null behaviour as medias.
     */
    @Expose
    @JsonField(name = "linksToItem")
    public List<ApiChild> linksToItem = new ArrayList<>();
}
