package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of a discipline category holding its annals info. Boxed, so missing values stay null.
 */
public class ApiPayloadCategorieMatiere {

    @Expose
    @SerializedName("coefficient")
    public Integer coefficient;
    @Expose
    @SerializedName("duration")
    public Integer duration;
}
