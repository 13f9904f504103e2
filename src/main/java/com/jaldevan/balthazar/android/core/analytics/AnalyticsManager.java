/*
 * Fans out user, page and action events to a list of trackers built once, when the singleton is
 * first created. The constructor picks the trackers from the build flavor: Firebase is added only
 * when tracking is enabled, and Crashlytics is always added last. Each dispatch method walks the
 * list in order, skips null entries and catches exceptions per tracker, so one failing tracker
 * does not stop the others.
 */
package com.jaldevan.balthazar.android.core.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Analytics Manager where u can add new tracker to send event to multiples trackers
 */
public class AnalyticsManager implements IAnalyticsManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object to another thread.
     */
    private static volatile AnalyticsManager instance = null;

    /**
     * Only filled by the constructor, so its contents and order (Firebase if enabled, then
     * Crashlytics) stay fixed for the life of the instance.
     */
    private final List<IAnalyticsTracker> trackerList = new ArrayList<>();

    /**
     * public method to get the single instance of AnalyticsManager
     */
    public static AnalyticsManager getInstance(Context context) {
        // The unlocked check keeps later calls cheap, and the second check inside the lock stops
        // two threads racing on the first call from building two instances; only the first
        // caller's context is ever used.
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * private constructor to init the different trackers, called only once
     */
    private AnalyticsManager(Context context) {
        // The collection flag is set in both branches so the Firebase SDK's own collection state
        // always matches the flavor, even when no Firebase tracker is registered.
        if(FlavorUtils.isAnalyticsTrackingEnabled()) {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
            trackerList.add(new FirebaseAnalyticsTracker(context));
        } else {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false);
        }
        // Added regardless of the flavor, so crash reports still carry page and action breadcrumbs
        // when analytics tracking is off.
        trackerList.add(new CrashlyticsTracker());
    }

    @Override
    public void setUser(User user) {
        for (int i = 0, size = trackerList.size(); i < size; i++) {
            IAnalyticsTracker obj = trackerList.get(i);
            if (obj != null) {
                // Each tracker call is wrapped separately, so an exception from one tracker is
                // logged and the loop carries on to the next.
                try {
                    obj.setUser(user);
                } catch (Exception e) {
                    Timber.e(e, "Could not set user for tracker");
                }
            }
        }
    }

    @Override
    public void sendPage(@NonNull AnalyticsPage page, String... pageParameters) {
        for (int i = 0, size = trackerList.size(); i < size; i++) {
            IAnalyticsTracker obj = trackerList.get(i);
            if (obj != null) {
                try {
                    obj.sendPage(page, pageParameters);
                } catch (Exception e) {
                    Timber.e(e, "Could not set page for tracker");
                }
            }
        }
    }

    @Override
    public void sendAction(@NonNull AnalyticsAction action, Map<String, String> parameters) {
        for (int i = 0, size = trackerList.size(); i < size; i++) {
            IAnalyticsTracker obj = trackerList.get(i);
            if (obj != null) {
                try {
                    obj.sendAction(action, parameters);
                } catch (Exception e) {
                    Timber.e(e, "Could not set action for tracker");
                }
            }
        }
    }
}
