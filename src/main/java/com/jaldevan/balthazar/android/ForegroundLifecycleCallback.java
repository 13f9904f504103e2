package com.jaldevan.balthazar.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Tells listeners when the application as a whole goes to the foreground or the background. It
 * counts the started activities: the first start makes the app foreground, the last stop makes it
 * background. A stop caused by a configuration change (rotation) is not counted as leaving, since
 * the recreated activity starts again right after.
 */
public class ForegroundLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Listener called on the main thread at each transition.
     */
    public interface Listener {

        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundLifecycleCallback instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private int startedActivities = 0;

    /**
     * Set when an activity stops for a configuration change, so its restart is not reported as a
     * new foreground.
     */
    private boolean changingConfiguration = false;

    private ForegroundLifecycleCallback() {
    }

    /**
     * The first call registers the single instance on the application; later calls return it.
     */
    public static synchronized ForegroundLifecycleCallback get(@NonNull Context context) {
        if (instance == null) {
            instance = new ForegroundLifecycleCallback();
            Context appContext = context.getApplicationContext();
            Application application = appContext instanceof Application ? (Application) appContext
                    : (context instanceof Application ? (Application) context : null);
            if (application != null) {
                application.registerActivityLifecycleCallbacks(instance);
            } else {
                Timber.e("ForegroundLifecycleCallback: no application to register on");
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
        if (startedActivities == 1 && !changingConfiguration) {
            for (Listener listener : listeners) {
                try {
                    listener.onBecameForeground();
                } catch (Exception e) {
                    Timber.e(e, "Foreground listener failed");
                }
            }
        }
        changingConfiguration = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (activity.isChangingConfigurations()) {
            changingConfiguration = true;
            return;
        }
        if (startedActivities == 0) {
            for (Listener listener : listeners) {
                try {
                    listener.onBecameBackground();
                } catch (Exception e) {
                    Timber.e(e, "Background listener failed");
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
