package com.jaldevan.balthazar.android.core.datasources.network.entities.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error body the server sends with a failed request.
 */
public class ApiError {

    @Expose
    @SerializedName("error")
    public String error;
    @Expose
    @SerializedName("summary")
    public String summary;
}
