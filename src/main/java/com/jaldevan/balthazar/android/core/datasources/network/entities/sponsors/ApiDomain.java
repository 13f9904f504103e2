/*
 * Plain holder read and written by ApiDomain$$JsonObjectMapper through the JsonField names; icon
 * and image are strings, and each field is null when its key is missing.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;

/**
 * A domain of study (legacy form).
 */
@JsonObject
public class ApiDomain {

    @Expose
    @JsonField(name = "id")
    public String id;
    @Expose
    @JsonField(name = "name")
    public String name;
    @Expose
    @JsonField(name = "icon")
    public String icon;
    @Expose
    @JsonField(name = "image")
    public String image;
}
