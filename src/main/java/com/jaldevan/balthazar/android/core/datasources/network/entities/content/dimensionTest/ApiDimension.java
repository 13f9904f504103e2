/*
 * Holds one quiz dimension for JSON mapping; min and max are primitives, so a payload without them
 * leaves both at 0.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;

/**
 * A dimension a quiz measures, with the range of its score.
 */
@JsonObject
public class ApiDimension {

    @Expose
    @JsonField(name = "id")
    public String id;
    @Expose
    @JsonField(name = "name")
    public String name;
    @Expose
    @JsonField(name = "min")
    public int min;
    @Expose
    @JsonField(name = "max")
    public int max;
}
