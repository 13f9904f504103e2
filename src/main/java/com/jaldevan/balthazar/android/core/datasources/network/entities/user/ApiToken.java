/*
 * Gson entity holding the access token and the refresh token as plain strings, each null when
 * missing from the response.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Tokens returned by a refresh.
 */
public class ApiToken {

    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName("refreshToken")
    public String refreshToken;
}
