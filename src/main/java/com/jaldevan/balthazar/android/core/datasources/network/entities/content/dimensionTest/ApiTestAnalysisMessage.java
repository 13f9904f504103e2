package com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A result message shown when all of its criteria match.
 */
@JsonObject
public class ApiTestAnalysisMessage {

    @Expose
    @JsonField(name = "title")
    public String title;
    @Expose
    @JsonField(name = "comment")
    public String comment;
    /**
     * Id of the icon media.
     */
    @Expose
    @JsonField(name = "icon")
    public String icon;
    @Expose
    @JsonField(name = "criteria")
    public List<ApiTestAnalysisCriteria> criteria;
}
