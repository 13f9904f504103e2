package com.jaldevan.balthazar.android.core.utils;

import android.content.Context;

/**
 * Plain text helpers usable without the Android text classes.
 */
public class TextUtils {

    private TextUtils() {
        // Static helpers only
    }

    /**
     * True for null and for a zero-length text; a text of blanks is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Reads the string resource of the app with the given name, e.g. "story_title_1"; null when the
     * app has no such string.
     */
    public static String getStringByResourceName(Context context, String resourceName) {
        if (context == null || isEmpty(resourceName)) {
            return null;
        }
        int resId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        return context.getString(resId);
    }
}
