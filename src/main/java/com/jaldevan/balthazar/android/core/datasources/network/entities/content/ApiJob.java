/*
 * Holds one job item from the content API: its text, required skills, parent items and domains,
 * with each field mapped under the same JSON key by Gson through @Expose and by LoganSquare
 * through @JsonField.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity mapped by LoganSquare through the generated ApiJob$$JsonObjectMapper.
 */
@JsonObject
public class ApiJob extends AbstractApiFilterableContent {

    @Expose
    @JsonField(name = "id")
    public String id;
    @Expose
    @JsonField(name = "name")
    public String name;
    @Expose
    @JsonField(name = "title")
    public String title;
    @Expose
    @JsonField(name = "content")
    public String content;
    /**
     * The three lists start empty, so a newly built job never has a null list until a mapper
     * assigns one.
     */
    @Expose
    @JsonField(name = "skills")
    public List<ApiSkill> skills = new ArrayList<>();
    @Expose
    @JsonField(name = "parents")
    public List<ApiChild> parents = new ArrayList<>();
    @Expose
    @JsonField(name = "domains")
    public List<ApiDomain> domains = new ArrayList<>();
}
