// A plain stand-in for the Crashlytics crash reporter (com.crashlytics.android), which no registry serves: it does nothing but let the code run.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Crash reporting kit: log lines and the user identifier would go with crash reports; none are sent. */
public class Crashlytics extends Kit {

    public static void setUserIdentifier(String identifier) {
    }

    public static void log(String message) {
    }
}
