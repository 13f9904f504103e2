// A plain stand-in for the AppsFlyer attribution SDK (com.appsflyer), which no registry serves: it does nothing but let the code run.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;

/** Install attribution and deep-link tracking; nothing is tracked or sent. */
public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
    }

    public void sendDeepLinkData(Activity activity) {
    }

    public void setCustomerUserId(String customerUserId) {
    }
}
