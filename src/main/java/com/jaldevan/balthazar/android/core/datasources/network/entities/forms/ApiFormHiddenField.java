/*
 * Gson entity for a hidden form value; its displayIf uses the same condition type as fields and
 * options and is null when the key is absent.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A value sent with the form without being shown.
 */
public class ApiFormHiddenField {

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("value")
    public String value;
    @Expose
    @SerializedName("displayIf")
    public ApiFormDisplayCondition displayIf;
}
