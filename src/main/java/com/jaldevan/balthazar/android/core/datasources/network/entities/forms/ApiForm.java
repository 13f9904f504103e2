/*
 * Gson entity for a form; no field has an initializer, so each stays null when its key is missing,
 * and callers must null-check the three lists before iterating.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiMedia;

import java.util.List;

/**
 * A form made of steps, with its medias and hidden fields.
 */
public class ApiForm {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("name")
    public String name;
    /**
     * Steps are kept in the order the JSON array gives them.
     */
    @Expose
    @SerializedName("steps")
    public List<ApiFormStep> steps;
    @Expose
    @SerializedName("medias")
    public List<ApiMedia> medias;
    @Expose
    @SerializedName("hiddenFields")
    public List<ApiFormHiddenField> hiddenFields;
}
