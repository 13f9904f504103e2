package com.jaldevan.balthazar.android.core.datasources.analytics;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.user.User;

import java.util.Map;

/**
 * Entry point used by presenters and datasources to report analytics; the implementation forwards
 * every call to all of its trackers.
 */
public interface IAnalyticsManager {

    void setUser(User user);

    /**
     * The page parameters are appended to the page name by the trackers, in the order given.
     */
    void sendPage(@NonNull AnalyticsPage page, String... pageParameters);

    /**
     * parameters may be null for an action without values.
     */
    void sendAction(@NonNull AnalyticsAction action, Map<String, String> parameters);
}
