/*
 * Request body holding only the address, set once by the constructor and written by Gson under the
 * key email.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a forgotten password request.
 */
public class ApiForgotPasswordRequest {

    @Expose
    @SerializedName("email")
    public String email;

    public ApiForgotPasswordRequest(String email) {
        this.email = email;
    }
}
