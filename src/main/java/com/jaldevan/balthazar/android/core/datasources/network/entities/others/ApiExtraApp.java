/*
 * Gson entity with an id, a display name and the app's API key, each null when its key is absent.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.others;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Another app the app knows, with its key.
 */
public class ApiExtraApp {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("apiKey")
    public String apiKey;
    @Expose
    @SerializedName("name")
    public String name;
}
