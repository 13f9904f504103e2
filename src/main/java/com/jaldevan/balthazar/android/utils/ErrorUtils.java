/*
 * Turns an optional error into a message for the user. A network error gets the no-internet text;
 * any other error shows its summary. A missing error or an empty summary falls back to the generic
 * web service text.
 */
package com.jaldevan.balthazar.android.utils;

import android.content.Context;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

public class ErrorUtils {

    private ErrorUtils() {
    }

    public static String getErrorMessage(Context context, com.jaldevan.balthazar.android.core.model.error.Error error) {
        String defaultErrorMessage = context.getString(R.string.common_webserviceError_text);
        String errorMessage = defaultErrorMessage;
        if (error != null) {
            // The match ignores case, so "network_error" also counts.
            if ("NETWORK_ERROR".equalsIgnoreCase(error.error())) {
                return context.getString(R.string.common_noInternet_text);
            }
            errorMessage = error.summary();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = defaultErrorMessage;
            }
        }
        return errorMessage;
    }
}
