/*
 * Request body whose two fields are filled by the constructor and written by Gson under the keys
 * email and password.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a login with email and password.
 */
public class ApiLoginRequest {

    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("password")
    public String password;

    /**
     * The arguments come in the order email, then password.
     */
    public ApiLoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
