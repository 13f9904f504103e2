package com.jaldevan.balthazar.android.core.datasources.network.entities.others;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Notice asking to update the app between two dates; the store link and version are per platform.
 */
public class ApiTimebomb {

    @Expose
    @SerializedName("cloudinaryIcon")
    public String cloudinaryIcon;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("startDate")
    public String startDate;
    @Expose
    @SerializedName("endDate")
    public String endDate;
    /**
     * Null when the notice is not for this platform.
     */
    @Expose
    @SerializedName("android")
    public ApiTimebombPlatform android;

    public static class ApiTimebombPlatform {
        @Expose
        @SerializedName("url")
        public String url;
        @Expose
        @SerializedName("version")
        public String version;
    }
}
