/*
 * Gson entity for one selectable option. The nested classes describe the sub-field the option may
 * carry: a title, its own options and its own validation list, which reuses the field validation
 * type.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;

import java.util.List;

/**
 * An option of a select field, with an optional sub-field asked when it is chosen.
 */
public class ApiFormFieldOption {

    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("value")
    public String value;
    @Expose
    @SerializedName("icon")
    public ApiChild icon;
    @Expose
    @SerializedName("displayIf")
    public ApiFormDisplayCondition displayIf;
    /**
     * Null when the key is absent.
     */
    @Expose
    @SerializedName("subField")
    public ApiFormSubField subField;

    /**
     * Sub-field of an option: its own options and validations.
     */
    public static class ApiFormSubField {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("options")
        public List<ApiFormSubFieldOption> options;
        @Expose
        @SerializedName("validation")
        public List<ApiFormFieldValidation> validation;
    }

    /**
     * A sub-field choice carries only a title and a value, with no icon, display condition or
     * further sub-field.
     */
    public static class ApiFormSubFieldOption {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("value")
        public String value;
    }
}
