package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A podcast the member keeps: the content (contextId) and its type; id is the remote id, null until
 * the server has stored it.
 */
public class ApiPodcast {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("contextId")
    public String contextId;
    @Expose
    @SerializedName("contentType")
    public String contentType;
}
