package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;

/**
 * One answer of a question: its text, its weight (above 0 for a right answer), an optional
 * explanation and, for dimension tests, the dimension it counts for.
 */
@JsonObject
public class ApiQuestionChoice {

    @Expose
    @JsonField(name = "content")
    public String content;
    @Expose
    @JsonField(name = "weight")
    public int weight;
    @Expose
    @JsonField(name = "explanation")
    public String explanation;
    @Expose
    @JsonField(name = "dimensionId")
    public String dimensionId;
}
