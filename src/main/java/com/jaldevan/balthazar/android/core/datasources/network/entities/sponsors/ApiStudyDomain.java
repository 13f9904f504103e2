package com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A domain of study, with its icon and image media ids.
 */
public class ApiStudyDomain {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("icon")
    public String icon;
    @Expose
    @SerializedName("image")
    public String image;
}
