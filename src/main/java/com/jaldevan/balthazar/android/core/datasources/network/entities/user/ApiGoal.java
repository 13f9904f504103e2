/*
 * Gson-mapped goal record holding identity, content type and model, a key/value pair, points and a
 * criteria count. All fields are public and there is no logic.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiGoal {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("owner")
    public String owner;

    @Expose
    @SerializedName("contentType")
    public String contentType;

    @Expose
    @SerializedName("contentModel")
    public String contentModel;

    @Expose
    @SerializedName("value")
    public String value;

    @Expose
    @SerializedName("key")
    public String key;

    /**
     * points and numberOfCriterias are boxed Integers, so they are null when missing, and unboxing
     * them without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("points")
    public Integer points;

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
    @SerializedName("numberOfCriterias")
    public Integer numberOfCriterias;
}
