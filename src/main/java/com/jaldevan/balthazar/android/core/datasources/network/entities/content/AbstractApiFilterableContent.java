package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of the contents a bundle can filter against the member profile. Each index field holds the
 * profile values the content targets; an empty or missing index means the content is for everyone.
 */
public class AbstractApiFilterableContent {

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
}
