package com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A sphere of a dimension test, scored from the terms of its dimensions.
 */
@JsonObject
public class ApiTestsSphere {

    @Expose
    @JsonField(name = "name")
    public String name;
    @Expose
    @JsonField(name = "scoreTerms")
    public List<ApiScoreTerm> scoreTerms = new ArrayList<>();

    /**
     * One term of a sphere score: the dimension, whether high (A) or low (B) scores count, and the
     * sign ("-" counts the dimension inverted).
     */
    public static class ApiScoreTerm {
        @Expose
        public String dimension;
        @Expose
        public String caseAorB;
        @Expose
        public String sign;
    }
}
