package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A skill of a job test: the questions that rate it, its weight, the minimum score to pass and the
 * texts shown on success or failure.
 */
@JsonObject
public class ApiSkill {

    @Expose
    @JsonField(name = "name")
    public String name;
    @Expose
    @JsonField(name = "weight")
    public int weight;
    @Expose
    @JsonField(name = "minScore")
    public int minScore;
    @Expose
    @JsonField(name = "textSuccess")
    public String textSuccess;
    @Expose
    @JsonField(name = "textFailure")
    public String textFailure;
    @Expose
    @JsonField(name = "questions")
    public List<ApiChild> questions = new ArrayList<>();
}
