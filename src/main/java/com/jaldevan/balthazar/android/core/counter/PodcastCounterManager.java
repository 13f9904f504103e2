/*
 * Detects a user who opens the home screen on two separate days within a two-day window, keeping
 * its state in SharedPreferences across restarts. The first timestamp starts the window, and the
 * second records an opening at least one day later. shouldConsumeCounter reports whether such a
 * pair exists and resets the pair when it is out of range. Callers act on a true result and then
 * call consumeCounter to start over, while disable stops counting for good.
 */
package com.jaldevan.balthazar.android.core.counter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

public class PodcastCounterManager {

    private static final String PODCAST_APP_USED_TIMESTAMP = "podcast_app_used_timestamp";
    private static final String PODCAST_APP_USED2_TIMESTAMP = "podcast_app_used2_timestamp";
    private static final String PODCAST_APP_USED_ENABLED = "podcast_app_used_enabled";

    private static PodcastCounterManager sInstance;

    private final SharedPreferences sharedPreferences;

    /**
     * Zero means unset for both timestamps; enabled defaults to true until disable is called.
     */
    private long timestamp1 = 0;
    private long timestamp2 = 0;
    private boolean enabled = true;

    private PodcastCounterManager(@NonNull Context appContext) {
        sharedPreferences = SharedPreferencesUtils.getSharedPreferences(appContext);
        restoreCounterValues();
    }

    public static PodcastCounterManager getInstance(@NonNull Context appContext) {
        if (sInstance == null) {
            sInstance = new PodcastCounterManager(appContext.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * To restore saved value.
     */
    private void restoreCounterValues() {
        timestamp1 = this.sharedPreferences.getLong(PODCAST_APP_USED_TIMESTAMP, 0);
        timestamp2 = this.sharedPreferences.getLong(PODCAST_APP_USED2_TIMESTAMP, 0);
        enabled = this.sharedPreferences.getBoolean(PODCAST_APP_USED_ENABLED, true);
    }

    /**
     * To save new value.
     * To call every time the data change.
     */
    private void saveCounterValues() {
        this.sharedPreferences.edit()
                .putLong(PODCAST_APP_USED_TIMESTAMP, timestamp1)
                .putLong(PODCAST_APP_USED2_TIMESTAMP, timestamp2)
                .putBoolean(PODCAST_APP_USED_ENABLED, enabled)
                .apply();
    }

    public void addHomeOpened() {
        if (!enabled) return;
        // Once a qualifying pair exists, no further openings are recorded until consumeCounter
        // clears it.
        if (shouldConsumeCounter()) return;

        if (timestamp1 == 0) {
            timestamp1 = System.currentTimeMillis();
            saveCounterValues();
        } else {
            // Example: first opening at t. An opening 30 hours later gives diff 108,000,000 ms,
            // which is inside the window and at least a day, so the second timestamp is set. An
            // opening 10 hours later changes nothing. An opening 3 days later, or a clock moved
            // backwards (diff of zero or less), restarts the window at now.
            long diff = System.currentTimeMillis() - timestamp1;
            // Two days is 172,800,000 ms; an opening one to two days after the first updates only the
            // second timestamp, which stays unsaved until the next save.
            if (diff > 0 && diff < 60 * 60 * 24 * 2 * 1000) {
                if (diff >= 60 * 60 * 24 * 1000) {
                    timestamp2 = System.currentTimeMillis();
                }
            } else {
                timestamp1 = System.currentTimeMillis();
                saveCounterValues();
            }
        }
    }

    public void consumeCounter() {
        timestamp1 = 0;
        timestamp2 = 0;
        saveCounterValues();
    }

    public boolean shouldConsumeCounter() {
        // A pair whose gap falls outside one to two days is cleared and saved, so counting starts
        // afresh.
        if (timestamp1 > 0 && timestamp2 > 0) {
            long diff = timestamp2 - timestamp1;
            if (diff >= 60 * 60 * 24 * 1000 && diff < 60 * 60 * 24 * 2 * 1000) {
                return true;
            }
            consumeCounter();
        }
        return false;
    }

    /**
     * The false flag is persisted by consumeCounter, so addHomeOpened stays inert after an app
     * restart too.
     */
    public void disable() {
        enabled = false;
        consumeCounter();
    }

}
