/*
 * Gson-mapped model of one sponsor form record as it arrives from the network. Scalar attributes
 * are plain strings, nested records use ApiChild, ApiSponsorId and ApiFormStep, and tags is left
 * untyped. Fields are public and there is no constructor or logic, so callers read and write them
 * directly after deserialization. Each field's JSON key is fixed by its @SerializedName, so a Java
 * field can be renamed without changing the wire format, but editing an annotation changes which
 * key is read.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsorId;

import java.util.ArrayList;
import java.util.List;

public class ApiSponsorForm {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("name")
    public String name;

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
     * The three lists start empty. Gson uses the implicit no-arg constructor, so a list stays
     * empty rather than null when its key is absent from the JSON.
     */
    @Expose
    @SerializedName("categories")
    public List<ApiChild> categories = new ArrayList<>();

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
    @SerializedName("memberLevel")
    public String memberLevel;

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

    /**
     * These member...Index fields are typed as single strings, so JSON holding an array or object
     * under one of these keys fails to parse.
     */
    @Expose
    @SerializedName("memberLevelOfEducationsIndex")
    public String memberLevelOfEducationsIndex;

    @Expose
    @SerializedName("memberMajorsIndex")
    public String memberMajorsIndex;

    @Expose
    @SerializedName("memberObtainedDegreesIndex")
    public String memberObtainedDegreesIndex;

    @Expose
    @SerializedName("memberCountriesIndex")
    public String memberCountriesIndex;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("memberCurrentDegreesIndex")
    public String memberCurrentDegreesIndex;

    @Expose
    @SerializedName("memberMinorsIndex")
    public String memberMinorsIndex;

    @Expose
    @SerializedName("memberBranchesIndex")
    public String memberBranchesIndex;

    @Expose
    @SerializedName("memberCurrentDegreeFieldsIndex")
    public String memberCurrentDegreeFieldsIndex;

    @Expose
    @SerializedName("sponsorId")
    public ApiSponsorId sponsorId;

    /**
     * Boxed Boolean and Integer fields stay null when their key is missing, so callers must check
     * for null before unboxing.
     */
    @Expose
    @SerializedName("filteredByMemberFields")
    public Boolean filteredByMemberFields;

    @Expose
    @SerializedName("sponsorForm")
    public ApiFormStep sponsorForm;

    @Expose
    @SerializedName("excerpt")
    public String excerpt;

    @Expose
    @SerializedName("content")
    public String content;

    /**
     * tags is declared as Object, so Gson fills it with whatever shape arrives: a map for an
     * object, a list for an array, a Double for any number, a String or a Boolean.
     */
    @Expose
    @SerializedName("tags")
    public Object tags;

    /**
     * The JSON key uses an underscore while the field is camelCase, and only the annotation ties
     * them together.
     */
    @Expose
    @SerializedName("editor_access")
    public Boolean editorAccess;

    @Expose
    @SerializedName("numberOfActivatedMemberFilter")
    public Integer numberOfActivatedMemberFilter;

    @Expose
    @SerializedName("appIds")
    public String appIds;
}
