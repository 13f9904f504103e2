/*
 * Stores per-module adventure progress, the last unlocked level and the last story page shown, as
 * ints in one private SharedPreferences file. It also maps a level to the story page that closes
 * its group. Each key is a fixed prefix plus the caller's module suffix, so two modules never
 * share a value.
 */
package com.jaldevan.balthazar.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdventureLevelManager {

    private static final String SHARED_PREFERENCES_CACHE_NAME = "com.jaldevan.balthazar.android.adventure.sharedPrefs";
    private Context context;
    private SharedPreferences sharedPreferences;
    private static final String PREF_LAST_LEVEL_UNLOCKED = SHARED_PREFERENCES_CACHE_NAME + ".lastLevelUnlocked_";
    private static final String PREF_LAST_STORY_DISPLAYED = SHARED_PREFERENCES_CACHE_NAME + ".lastStoryDisplayed_";

    public static final int STORY_COUNT = 16;

    public AdventureLevelManager(Context context) {
        this.context  = context;
    }

    /**
     * Opens the preferences file on first use and reuses that instance afterwards; every caller
     * passes the context field.
     */
    private SharedPreferences getSharedPreferencesInternal(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CACHE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public int getLastLevelUnlocked(String modulePrefSuffix) {
        // Returns 0 when nothing has been stored yet for this suffix.
        return getSharedPreferencesInternal(context).getInt(
                PREF_LAST_LEVEL_UNLOCKED + modulePrefSuffix, 0);
    }

    public void setLastLevelUnlocked(int levelUnlocked, String modulePrefSuffix) {
        // apply writes to disk asynchronously, but the new value is readable from these
        // preferences right away.
        getSharedPreferencesInternal(context)
                .edit()
                .putInt(PREF_LAST_LEVEL_UNLOCKED + modulePrefSuffix, levelUnlocked)
                .apply();
    }

    public int getLastStoryPageDisplayed(String modulePrefSuffix) {
        return getSharedPreferencesInternal(context).getInt(
                PREF_LAST_STORY_DISPLAYED + modulePrefSuffix, 0);
    }

    public void setLastStoryPageDisplayed(int storyPageDisplayed, String modulePrefSuffix) {
        getSharedPreferencesInternal(context)
                .edit()
                .putInt(PREF_LAST_STORY_DISPLAYED + modulePrefSuffix, storyPageDisplayed)
                .apply();
    }

    /**
     * Levels come in groups of three and each returns its group's last page: level 5 gives 6,
     * level 13 gives 15, and level 16 or higher gives 16, equal to STORY_COUNT. Zero and negative
     * levels give 3.
     */
    public int getLastStoryPageForLevel(int level) {
        if (level < 4) {
            return 3;
        } else if (level < 7) {
            return 6;
        } else if (level < 10){
            return 9;
        } else if (level < 13) {
            return 12;
        } else if (level < 16) {
            return 15;
        } else {
            return 16;
        }
    }
}
