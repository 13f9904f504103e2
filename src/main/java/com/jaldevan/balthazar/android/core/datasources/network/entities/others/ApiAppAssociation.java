/*
 * Gson entity of three strings naming the linked app, the kind of link and its value; absent keys
 * leave the fields null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.others;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Association of the app with another one.
 */
public class ApiAppAssociation {

    @Expose
    @SerializedName("appId")
    public String appId;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("value")
    public String value;
}
