package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A step of a form, holding its fields in display order.
 */
public class ApiFormStep {

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("fields")
    public List<ApiFormField> fields;
}
