/*
 * Gson entity pairing a sponsor's id with its name; both stay null when their keys are absent.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Short reference to a sponsor.
 */
public class ApiSponsorId {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
}
