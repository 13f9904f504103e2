package com.jaldevan.balthazar.android.core.analytics;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.model.user.User;

import java.util.Map;

/**
 * One analytics backend fed by AnalyticsManager; each call may throw, the manager catches it so
 * the other trackers still receive the call.
 */
public interface IAnalyticsTracker {

    /**
     * A null user clears the user known by the tracker.
     */
    void setUser(User user);

    /**
     * The parameters describe the page instance (for example a discipline then a chapter title).
     */
    void sendPage(@NonNull AnalyticsPage page, String... pageParameters);

    /**
     * The parameters may be null when the action carries no value.
     */
    void sendAction(@NonNull AnalyticsAction action, Map<String, String> parameters);
}
