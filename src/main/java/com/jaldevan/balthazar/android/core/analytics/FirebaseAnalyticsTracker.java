package com.jaldevan.balthazar.android.core.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.model.user.User;

import java.util.Map;

/**
 * Sends pages and actions to Firebase Analytics. Pages are logged as a "page_view" event whose
 * page name is the AnalyticsPage name followed by its parameters, joined with "/" (for example
 * "course/Maths/Fractions"); actions are logged under their action name with their parameters.
 */
public class FirebaseAnalyticsTracker implements IAnalyticsTracker {

    private static final String EVENT_PAGE_VIEW = "page_view";
    private static final String PARAM_PAGE_NAME = "page_name";

    /**
     * Firebase truncates longer parameter values, so they are cut here to keep them readable.
     */
    private static final int MAX_PARAM_VALUE_LENGTH = 100;

    private final FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsTracker(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    @Override
    public void setUser(User user) {
        // A null user clears the identifier.
        firebaseAnalytics.setUserId(user != null ? user.id() : null);
    }

    @Override
    public void sendPage(@NonNull AnalyticsPage page, String... pageParameters) {
        StringBuilder pageName = new StringBuilder(page.pageName());
        if (pageParameters != null) {
            for (String parameter : pageParameters) {
                // Missing parameters are skipped rather than written as "null".
                if (parameter != null && !parameter.isEmpty()) {
                    pageName.append('/').append(parameter);
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_PAGE_NAME, truncate(pageName.toString()));
        firebaseAnalytics.logEvent(EVENT_PAGE_VIEW, bundle);
    }

    @Override
    public void sendAction(@NonNull AnalyticsAction action, Map<String, String> parameters) {
        Bundle bundle = null;
        if (parameters != null && !parameters.isEmpty()) {
            bundle = new Bundle();
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    bundle.putString(entry.getKey(), truncate(entry.getValue()));
                }
            }
        }
        firebaseAnalytics.logEvent(action.actionName(), bundle);
    }

    private static String truncate(String value) {
        return value.length() > MAX_PARAM_VALUE_LENGTH ? value.substring(0, MAX_PARAM_VALUE_LENGTH) : value;
    }
}
