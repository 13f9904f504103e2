package com.jaldevan.balthazar.android.core.datasources.network.retrofit.services;

import android.os.Build;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the User-Agent header of every request to one that names the application and its version,
 * once they are known; until then requests keep the default User-Agent.
 */
public class UserAgentInterceptor implements Interceptor {

    private static final String USER_AGENT_HEADER = "User-Agent";

    private volatile String userAgent;

    /**
     * Builds the User-Agent, for example
     * "com.example.app/1.2.0 (Linux; Android 10; Pixel) com.android.webview/83.0".
     * The last two values are optional and left out when empty.
     */
    public void setAppNameAndVersion(String applicationId, String appName, String appVersion, String appBuildNumber) {
        StringBuilder builder = new StringBuilder();
        builder.append(applicationId).append('/').append(appName);
        builder.append(String.format(Locale.US, " (Linux; Android %s; %s)", Build.VERSION.RELEASE, Build.MODEL));
        if (appVersion != null && !appVersion.isEmpty()) {
            builder.append(' ').append(appVersion);
            if (appBuildNumber != null && !appBuildNumber.isEmpty()) {
                builder.append('/').append(appBuildNumber);
            }
        }
        this.userAgent = toHeaderValue(builder.toString());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String currentUserAgent = userAgent;
        if (currentUserAgent == null) {
            return chain.proceed(originalRequest);
        }
        Request request = originalRequest.newBuilder()
                .header(USER_AGENT_HEADER, currentUserAgent)
                .build();
        return chain.proceed(request);
    }

    /**
     * okhttp refuses header values with control or non-ASCII characters, so they are replaced.
     */
    private static String toHeaderValue(String value) {
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            builder.append((c > '\u001f' && c < '\u007f') ? c : '_');
        }
        return builder.toString();
    }
}
