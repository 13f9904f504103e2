package com.jaldevan.balthazar.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;

/**
 * Tablet or phone decisions, read from the tablet_mode boolean that the sw600dp resources turn
 * on.
 */
public class TabletUtils {

    private static final int PHONE_LIST_SPAN_COUNT = 1;
    private static final int TABLET_LIST_SPAN_COUNT = 2;

    private TabletUtils() {
    }

    /**
     * A null context (a fragment already detached) counts as a phone.
     */
    public static boolean isTablet(@Nullable Context context) {
        return context != null && context.getResources().getBoolean(R.bool.tablet_mode);
    }

    /**
     * Columns of the default content lists: one on phones, two on tablets.
     */
    public static int getDefaultListSpanCount(boolean isTablet) {
        return isTablet ? TABLET_LIST_SPAN_COUNT : PHONE_LIST_SPAN_COUNT;
    }

    /**
     * Phones are held in portrait; tablets follow the sensor in both orientations.
     */
    public static int getRequestedOrientation(Activity activity) {
        return isTablet(activity) ? ActivityInfo.SCREEN_ORIENTATION_FULL_USER : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
