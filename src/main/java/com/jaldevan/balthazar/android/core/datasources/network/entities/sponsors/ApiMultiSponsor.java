/*
 * Gson-mapped wrapper holding one list of sponsorinfos strings; with no initializer, the list is
 * null when the key is absent.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiMultiSponsor {
    @Expose
    @SerializedName("sponsorinfos")
    public List<String> sponsorinfos;
}
