/*
 * Lists the three sign-in methods, each paired with a fixed lowercase string exposed by
 * analyticsValue().
 */
package com.jaldevan.balthazar.android.core.datasources;

public enum LoginMethod {

    EMAIL("email"),
    FACEBOOK("facebook"),
    GOOGLE("google");

    private final String analyticsValue;

    LoginMethod(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }

    public String analyticsValue() {
        return this.analyticsValue;
    }
}
