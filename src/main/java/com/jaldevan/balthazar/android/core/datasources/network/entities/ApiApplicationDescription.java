package com.jaldevan.balthazar.android.core.datasources.network.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiMedia;

/**
 * Gson entity for an application of the catalog; the icon arrives as a full media object.
 */
public class ApiApplicationDescription {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("playStoreAppId")
    public String playStoreAppId;
    @Expose
    @SerializedName("icon")
    public ApiMedia icon;
}
