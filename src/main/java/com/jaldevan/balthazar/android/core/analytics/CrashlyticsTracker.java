/*
 * Turns analytics calls into Crashlytics breadcrumbs: the user id becomes the crash user
 * identifier, and pages and actions become log lines.
 */
package com.jaldevan.balthazar.android.core.analytics;

import androidx.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.model.user.User;

import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class CrashlyticsTracker implements IAnalyticsTracker {

    @Override
    public void setUser(User user) {
        // A null user sets an empty identifier rather than leaving the previous user's id attached
        // to crashes.
        Crashlytics.setUserIdentifier(user != null ? user.id() : "");
    }

    @Override
    public void sendPage(@NonNull AnalyticsPage page, String ... pageParameters) {
        // Page parameters are dropped; only the name is logged, for example "Page home".
        Crashlytics.log(String.format(Locale.US, "Page %s",page.pageName()));
    }

    @Override
    public void sendAction(@NonNull AnalyticsAction action, Map<String, String> parameters) {
        // A null map is written as empty text, giving a line such as "Event share with params ".
        Crashlytics.log(String.format(Locale.US, "Event %s with params %s", action.actionName(), parameters == null ? "" : parameters.toString()));
    }

    /**
     * Static, so any code can add a breadcrumb without a tracker; failures are only logged, never
     * rethrown.
     */
    public static void log(String message) {
        try {
            Crashlytics.log(message);
        } catch (Exception e) {
            Timber.e("Could not log message");
        }
    }
}
