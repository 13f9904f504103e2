package com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;

/**
 * Matches when the score of the dimension lies between min and max, both inclusive.
 */
@JsonObject
public class ApiTestAnalysisCriteria {

    @Expose
    @JsonField(name = "dimension")
    public String dimension;
    @Expose
    @JsonField(name = "min")
    public int min;
    @Expose
    @JsonField(name = "max")
    public int max;
}
