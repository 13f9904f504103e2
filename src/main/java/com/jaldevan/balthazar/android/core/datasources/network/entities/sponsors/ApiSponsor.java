/*
 * Gson-mapped sponsor record: text content and titles, link and contact URLs, feature flags, media
 * and item links, and lists of domains and study domains. It has no behaviour, and consumers read
 * the public fields after deserialization. Every list except tags starts empty, the flags are
 * primitives defaulting to false, and isContentFormatted defaults to true, so missing keys give
 * predictable values instead of nulls for those fields.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;

import java.util.ArrayList;
import java.util.List;

public class ApiSponsor {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("contentTitle")
    public String contentTitle;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("excerpt")
    public String excerpt;

    @Expose
    @SerializedName("slug")
    public String slug;

    @Expose
    @SerializedName("owner")
    public String owner;

    @Expose
    @SerializedName("contentType")
    public String contentType;

    /**
     * Initialized lists stay empty when the key is missing because Gson runs the implicit no-arg
     * constructor.
     */
    @Expose
    @SerializedName("medias")
    public List<ApiChild> medias = new ArrayList<>();

    @Expose
    @SerializedName("linksToItem")
    public List<ApiChild> linksToItem = new ArrayList<>();

    @Expose
    @SerializedName("publishState")
    public String publishState;

    @Expose
    @SerializedName("parentsFixedAt")
    public String parentsFixedAt;

    @Expose
    @SerializedName("createdAt")
    public String createdAt;

    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;

    @Expose
    @SerializedName("createdBy")
    public String createdBy;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("sponsorId")
    public ApiSponsorId sponsorId;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("secondaryContent")
    public String secondaryContent;

    @Expose
    @SerializedName("secondaryContentTitle")
    public String secondaryContentTitle;

    @Expose
    @SerializedName("displayUrlLabel")
    public String displayUrlLabel;

    /**
     * Unlike the other lists, tags has no initializer, so it is null when absent.
     */
    @Expose
    @SerializedName("tags")
    public List<String> tags;

    /**
     * The underscore key is mapped onto a camelCase field only through the annotation.
     */
    @Expose
    @SerializedName("editor_access")
    public Boolean editorAccess;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("whatsappUrl")
    public String whatsappUrl;

    @Expose
    @SerializedName("messengerUrl")
    public String messengerUrl;

    @Expose
    @SerializedName("form")
    public String form;

    /**
     * Initialized to true, so a payload without this key is treated as formatted; an explicit
     * false in the JSON overrides it.
     */
    @Expose
    @SerializedName("isContentFormatted")
    public boolean isContentFormatted = true;

    /**
     * These primitive flags fall back to false when their key is missing.
     */
    @Expose
    @SerializedName("forceDisplayOfUrl")
    public boolean forceDisplayOfUrl;

    @Expose
    @SerializedName("callActivated")
    public boolean callActivated;

    @Expose
    @SerializedName("brochureActivated")
    public boolean brochureActivated;

    @Expose
    @SerializedName("appIds")
    public String appIds;

    /**
     * memberLevel is an untyped Object, so Gson stores a map, list, Double, String or Boolean
     * depending on the JSON shape, and callers must check the type before casting.
     */
    @Expose
    @SerializedName("memberLevel")
    public Object memberLevel;

    @Expose
    @SerializedName("domains")
    public List<ApiDomain> domains = new ArrayList<>();

    @Expose
    @SerializedName("studyDomains")
    public List<ApiStudyDomain> studyDomains = new ArrayList<>();
}
