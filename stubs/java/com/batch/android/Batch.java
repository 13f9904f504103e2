// A plain stand-in for the Batch push SDK (com.batch.android), which no registry serves: it does nothing but let the code run.
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Entry point of the push service: configuration, activity lifecycle, push and user data. */
public final class Batch {

    private Batch() {
    }

    public static void setConfig(Config config) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    /** Push notifications. None are received here; an intent handed in is treated as a push. */
    public static final class Push {

        private static final ChannelsManager CHANNELS_MANAGER = new ChannelsManager();

        private Push() {
        }

        public static void setManualDisplay(boolean manualDisplay) {
        }

        public static ChannelsManager getChannelsManager() {
            return CHANNELS_MANAGER;
        }

        public static boolean shouldDisplayPush(Context context, Intent intent) {
            return intent != null;
        }

        public static void appendBatchData(Intent pushIntent, Intent intent) {
        }

        public static void onNotificationDisplayed(Context context, Intent intent) {
        }
    }

    /** Notification channel settings. */
    public static final class ChannelsManager {

        ChannelsManager() {
        }

        public void setChannelIdOverride(String channelId) {
        }
    }

    /** Data attached to the installation's user. */
    public static final class User {

        private User() {
        }

        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }
    }
}
