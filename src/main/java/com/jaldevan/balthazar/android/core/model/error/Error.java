/*
 * Defines the error value type with two nullable strings, plus a factory that hides the concrete
 * class; it also exposes two public string constants.
 */
package com.jaldevan.balthazar.android.core.model.error;

import androidx.annotation.Nullable;

public abstract class Error {

    public static final String ERROR_BUNDLE_FILE = "ERROR_BUNDLE_FILE";
    public static final String ERROR_NETWORK = "NETWORK_ERROR";

    @Nullable public abstract String error();
    @Nullable public abstract String summary();

    public static Error create(String error, String summary) {
        return new AutoValue_Error(error, summary);
    }

}
