/*
 * Gson-mapped set of three integer counters; each is a primitive int, so a missing key yields 0
 * rather than null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.others;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMultiSponsorInfoRules {
    @Expose
    @SerializedName("nbAppOpening")
    public int nbAppOpening;

    @Expose
    @SerializedName("nbCourse")
    public int nbCourse;

    @Expose
    @SerializedName("nbQuiz")
    public int nbQuiz;
}
