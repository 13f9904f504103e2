// A plain stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves: it does nothing but let the code run.
package io.fabric.sdk.android;

import android.content.Context;

/** Starts kits such as Crashlytics; here nothing is started. */
public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
