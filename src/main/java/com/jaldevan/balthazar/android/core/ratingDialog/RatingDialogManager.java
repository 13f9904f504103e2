package com.jaldevan.balthazar.android.core.ratingDialog;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

/**
 * Decides when the "do you enjoy the app" rating dialog is shown: once, after the user has opened
 * the home screen and finished quizzes or courses a few times. The counters are fed by
 * CounterManager and kept in shared preferences, so they survive restarts.
 */
public class RatingDialogManager {

    private static final String KEY_HOME_OPENED = "com.jaldevan.balthazar.android.core.ratingDialog.homeOpened";
    private static final String KEY_CONTENT_FINISHED = "com.jaldevan.balthazar.android.core.ratingDialog.contentFinished";
    private static final String KEY_DIALOG_DISPLAYED = "com.jaldevan.balthazar.android.core.ratingDialog.displayed";

    /**
     * Home displays needed before asking.
     */
    private static final int MIN_HOME_OPENED = 3;

    /**
     * Finished quizzes and courses needed before asking.
     */
    private static final int MIN_CONTENT_FINISHED = 3;

    private static volatile RatingDialogManager instance = null;

    private final SharedPreferences sharedPreferences;

    public static RatingDialogManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (RatingDialogManager.class) {
                if (instance == null) {
                    instance = new RatingDialogManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private RatingDialogManager(@NonNull Context appContext) {
        this.sharedPreferences = SharedPreferencesUtils.getSharedPreferences(appContext);
    }

    public void addHomeOpened() {
        increase(KEY_HOME_OPENED);
    }

    /**
     * A quiz or a course was finished.
     */
    public void addContentFinished() {
        increase(KEY_CONTENT_FINISHED);
    }

    /**
     * True until the dialog has been displayed once, when both counters reached their minimum.
     */
    public boolean shouldDisplayRatingDialog() {
        return !sharedPreferences.getBoolean(KEY_DIALOG_DISPLAYED, false)
                && sharedPreferences.getInt(KEY_HOME_OPENED, 0) >= MIN_HOME_OPENED
                && sharedPreferences.getInt(KEY_CONTENT_FINISHED, 0) >= MIN_CONTENT_FINISHED;
    }

    /**
     * Called when the dialog is shown, so it is never asked again.
     */
    public void setDialogDisplayed() {
        sharedPreferences.edit().putBoolean(KEY_DIALOG_DISPLAYED, true).apply();
    }

    private void increase(String key) {
        // Counting stops once the dialog was displayed, the value is not needed any more.
        if (sharedPreferences.getBoolean(KEY_DIALOG_DISPLAYED, false)) {
            return;
        }
        sharedPreferences.edit().putInt(key, sharedPreferences.getInt(key, 0) + 1).apply();
    }
}
