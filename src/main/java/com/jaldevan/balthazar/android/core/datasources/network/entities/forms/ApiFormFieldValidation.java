package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One validation rule of a field. A rule with required set only marks the field as required.
 */
public class ApiFormFieldValidation {

    @Expose
    @SerializedName("required")
    public Boolean required;
    @Expose
    @SerializedName("message")
    public String message;
    /**
     * A regular expression the value must match, or a number of years for a date.
     */
    @Expose
    @SerializedName("control")
    public String control;
    /**
     * For a date, the ISO 8601 date the value must not pass.
     */
    @Expose
    @SerializedName("min")
    public Object min;
    /**
     * For a multiple choice, the most items that can be selected.
     */
    @Expose
    @SerializedName("max")
    public int max;
}
