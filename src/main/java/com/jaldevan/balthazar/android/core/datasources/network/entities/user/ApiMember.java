/*
 * Gson-mapped member profile attached to a user: tokens, contact and education fields, study and
 * job preferences, points and timestamps. ApiUser embeds it under the member key, and it has no
 * behaviour of its own.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMember {

    @Expose
    @SerializedName("id")
    public String id;

    /**
     * user holds a plain string, not a nested ApiUser, so the owning user is not resolved to an
     * object here.
     */
    @Expose
    @SerializedName("user")
    public String user;

    @Expose
    @SerializedName("token")
    public String token;

    @Expose
    @SerializedName("refreshToken")
    public String refreshToken;

    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("levelOfEducation")
    public String levelOfEducation;

    @Expose
    @SerializedName("level")
    public String level;

    @Expose
    @SerializedName("currentDegree")
    public String currentDegree;

    @Expose
    @SerializedName("branch")
    public String branch;

    /**
     * points is a boxed Integer and is null when missing.
     */
    @Expose
    @SerializedName("points")
    public Integer points;

    @Expose
    @SerializedName("major")
    public String major;

    @Expose
    @SerializedName("minor")
    public String minor;

    @Expose
    @SerializedName("state")
    public String state;

    /**
     * These flags are boxed Booleans with three states: true, false, or null when the key is
     * absent. Any caller that wants null treated as false must do that itself.
     */
    @Expose
    @SerializedName("currentAlternance")
    public Boolean currentAlternance;

    @Expose
    @SerializedName("wishedAlternance")
    public Boolean wishedAlternance;

    @Expose
    @SerializedName("payForStudies")
    public Boolean payForStudies;

    @Expose
    @SerializedName("lookingForStudies")
    public Boolean lookingForStudies;

    @Expose
    @SerializedName("lookingForJobs")
    public Boolean lookingForJobs;

    @Expose
    @SerializedName("lv1")
    public String lv1;

    @Expose
    @SerializedName("createdAt")
    public String createdAt;

    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;
}
