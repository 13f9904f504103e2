/*
 * Gson-mapped member level with a number, name, points threshold, icon and content-sync flag.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMemberLevel {

    @Expose
    @SerializedName("id")
    public String id;

    /**
     * number and minimumPoints are boxed and may be null, so any comparison against a member's
     * points must check for that first.
     */
    @Expose
    @SerializedName("number")
    public Integer number;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("minimumPoints")
    public Integer minimumPoints;

    @Expose
    @SerializedName("icon")
    public String icon;

    /**
     * A boxed flag that is null when its key is missing.
     */
    @Expose
    @SerializedName("syncContent")
    public Boolean syncContent;

    @Expose
    @SerializedName("createdAt")
    public String createdAt;

    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;
}
