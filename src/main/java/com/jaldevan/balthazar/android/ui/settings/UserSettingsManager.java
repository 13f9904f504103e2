package com.jaldevan.balthazar.android.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * The settings the user changes on the settings screen, kept in their own preferences file so
 * that they survive a logout.
 */
public class UserSettingsManager {

    private static final String PREFS_NAME = "user_settings";
    private static final String KEY_AUTO_SYNC_ENABLED = "autoSyncEnabled";

    private final SharedPreferences preferences;

    public UserSettingsManager(@NonNull Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether the content is synchronized in the background when the app is opened or resumed.
     * On by default.
     */
    public boolean isAutoSyncEnabled() {
        return preferences.getBoolean(KEY_AUTO_SYNC_ENABLED, true);
    }

    public void setAutoSyncEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_AUTO_SYNC_ENABLED, enabled).apply();
    }
}
