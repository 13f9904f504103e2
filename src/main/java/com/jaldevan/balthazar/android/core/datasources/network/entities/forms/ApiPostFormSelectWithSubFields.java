package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A selected option sent with the ids chosen in its sub-field.
 */
public class ApiPostFormSelectWithSubFields {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("subfieldIds")
    public List<String> subfieldIds;
}
