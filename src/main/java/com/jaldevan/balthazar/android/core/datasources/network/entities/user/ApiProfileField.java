package com.jaldevan.balthazar.android.core.datasources.network.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One field of the member profile, with its label and value.
 */
public class ApiProfileField {

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("value")
    public Object value;
    @Expose
    @SerializedName("valueId")
    public Object valueId;
}
