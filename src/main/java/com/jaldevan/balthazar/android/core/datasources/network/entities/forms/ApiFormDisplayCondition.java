package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Display condition: either sub-conditions joined by the operator ("and" or "or"), or the values the
 * field named criteria must hold.
 */
public class ApiFormDisplayCondition {

    @Expose
    @SerializedName("operator")
    public String operator;
    @Expose
    @SerializedName("conditions")
    public List<ApiFormDisplayCondition> conditions;
    @Expose
    @SerializedName("criteria")
    public String criteria;
    @Expose
    @SerializedName("values")
    public List<String> values;
}
