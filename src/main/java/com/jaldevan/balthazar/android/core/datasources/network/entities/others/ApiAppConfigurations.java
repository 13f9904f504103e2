/*
 * Gson-mapped application configuration. It holds identifiers, nested time-bomb, association and
 * extra-app records, and numeric and boolean switches.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.others;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiAppConfigurations {

    @Expose
    @SerializedName("appId")
    public String appId;

    @Expose
    @SerializedName("oxfordSponsorinfoId")
    public String oxfordSponsorinfoId;

    @Expose
    @SerializedName("timeBomb")
    public ApiTimebomb timeBomb;

    @Expose
    @SerializedName("appAssociations")
    public List<ApiAppAssociation> appAssociations;

    @Expose
    @SerializedName("extraApps")
    public List<ApiExtraApp> extraApps;

    /**
     * Primitive fields default to false or 0 when their key is absent, never null.
     */
    @Expose
    @SerializedName("bristolMode")
    public boolean bristolMode;

    @SerializedName("cdnBaseUrl")
    public String cdnBaseUrl;

    @SerializedName("numberOfHomeDisplayBeforeGDPR")
    public int numberOfHomeDisplayBeforeGDPR;

    @SerializedName("bundleMode")
    public boolean bundleMode;

    @SerializedName("multiProgressionLimit")
    public int multiProgressionLimit;

    /**
     * The Java name drops the Min suffix of the JSON key, and the annotation alone decides which
     * key is read.
     */
    @SerializedName("progressionSynchroFrequencyMin")
    public float progressionSynchroFrequency;

    @SerializedName("contentSynchroFrequencyDay")
    public float contentSynchroFrequencyDay;

    @SerializedName("degradedMode")
    public boolean degradedMode;
}
