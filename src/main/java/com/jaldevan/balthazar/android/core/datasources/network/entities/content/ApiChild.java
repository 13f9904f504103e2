package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;

/**
 * Reference to another content: its id and its model (media, post, quiz...).
 */
@JsonObject
public class ApiChild {

    @Expose
    @JsonField(name = "id")
    public String id;
    @Expose
    @JsonField(name = "type")
    public String type;
}
