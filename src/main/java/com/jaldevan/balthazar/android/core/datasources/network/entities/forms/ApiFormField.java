/*
 * Gson entity for one form field, combining display, validation, autocomplete and remote-fetch
 * settings. Primitive fields read as false or 0 when their key is missing, so an absent limit
 * cannot be told from zero. values and memberValue take whatever JSON shape arrives, which Gson by
 * default turns into strings, booleans, Double numbers, lists and maps.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of a form as the server describes it.
 */
public class ApiFormField {

    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("label")
    public String label;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("multiple")
    public boolean multiple;
    @Expose
    @SerializedName("options")
    public List<ApiFormFieldOption> options;
    @Expose
    @SerializedName("displayIf")
    public ApiFormDisplayCondition displayIf;
    @Expose
    @SerializedName("validation")
    public List<ApiFormFieldValidation> validation;
    @Expose
    @SerializedName("template")
    public String template;
    @Expose
    @SerializedName("autocomplete")
    public boolean autocomplete;
    @Expose
    @SerializedName("autocompleteMinCharacters")
    public int autocompleteMinCharacters;
    @Expose
    @SerializedName("randomOrder")
    public boolean randomOrder;
    /**
     * Starts as an empty list, so a field without the key has no links; an explicit JSON null
     * still sets it to null.
     */
    @Expose
    @SerializedName("labelLinks")
    public List<ApiChild> labelLinks = new ArrayList<>();
    /**
     * Kept only when it is a string.
     */
    @Expose
    @SerializedName("values")
    public Object values;
    /**
     * The value the member already gave: a boolean, a string, a list or a map.
     */
    @Expose
    @SerializedName("memberValue")
    public Object memberValue;
    @Expose
    @SerializedName("iconTemplate")
    public String iconTemplate;
    /**
     * Zero when the key is missing, the same as an explicit 0.
     */
    @Expose
    @SerializedName("nbDisplayMax")
    public int nbDisplayMax;
    @Expose
    @SerializedName("getFromAPICall")
    public boolean getFromAPICall;
    @Expose
    @SerializedName("fetchURI")
    public String fetchURI;
    @Expose
    @SerializedName("placeholder")
    public String placeholder;
}
