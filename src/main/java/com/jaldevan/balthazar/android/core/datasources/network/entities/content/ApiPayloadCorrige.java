package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;

/**
 * Payload of a correction post (payload schema "corrige"): the maximum grade of the correction.
 */
@JsonObject
public class ApiPayloadCorrige {

    @Expose
    @JsonField(name = "maxGrade")
    public int maxGrade;
}
