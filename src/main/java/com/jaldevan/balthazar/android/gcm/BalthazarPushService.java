/*
 * Builds and shows a notification for each Batch push that Batch.Push.shouldDisplayPush accepts;
 * work is queued through enqueueWork under the fixed JOB_ID. onHandleWork reads title and message
 * from the intent extras and parses the Batch payload for an optional forceSync flag, content id
 * and deeplink. From these it picks what a tap opens: the launch intent, the deeplink, or the home
 * deeplink when a sync is forced. Values for that screen travel as extras under the BATCH_ keys,
 * and a payload that fails to parse is logged with no notification posted.
 */
package com.jaldevan.balthazar.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.WorkaroundJobIntentService;
import androidx.core.content.ContextCompat;

import com.batch.android.Batch;
import com.batch.android.BatchPushPayload;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import timber.log.Timber;

public class BalthazarPushService extends WorkaroundJobIntentService {
    /**
     * Extra keys put on the launched intent; whatever reads them must use these same strings.
     */
    public static final String BATCH_DEEPLINK_TO_PROCESS_AFTER_SYNCHRO = "BATCH_DEEPLINK_TO_PROCESS_AFTER_SYNCHRO";
    public static final String BATCH_FORCE_SYNCHRO = "FORCE_SYNCHRO";
    public static final String BATCH_SYNC_CONTENT_ID = "BATCH_SYNC_CONTENT_ID";
    public static final String BATCH_NOTIFICATION_TITLE = "BATCH_NOTIFICATION_TITLE";
    static final int JOB_ID = 1002;

    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, BalthazarPushService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            if (Batch.Push.shouldDisplayPush(this, intent)) {

                String title = intent.getStringExtra("title");
                String body = intent.getStringExtra("msg");
                // On Android versions with notification channels, "default_channel" has to exist
                // for this notification to appear.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default_channel");
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(body);
                notificationBuilder.setAutoCancel(true);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(body);
                notificationBuilder.setStyle(bigTextStyle);
                // -1 is DEFAULT_ALL: default sound, vibration and lights.
                notificationBuilder.setDefaults(-1);
                if (Build.VERSION.SDK_INT >= 21) {
                    notificationBuilder.setSmallIcon(R.drawable.ic_notification).setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorApp));
                } else {
                    notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                }

                BatchPushPayload payload = BatchPushPayload.payloadFromReceiverIntent(intent);
                String forceSync = null;
                String contentIdForSync = null;
                if (payload.getPushBundle() != null) {
                    forceSync = payload.getPushBundle().getString(PAYLOAD_KEY_FORCE_SYNC);
                    contentIdForSync = payload.getPushBundle().getString(PAYLOAD_KEY_CONTENT_ID);
                    if (!TextUtils.isEmpty(forceSync)) {
                        Timber.d("Notification has forceSync payload info : %s", forceSync);
                    }
                }

                String deeplinkAfterSync = "";
                String deeplinkToProcess = "";
                String deeplinkHost = getApplicationContext().getString(R.string.app_deeplink_host);
                if (payload.hasDeeplink()) {
                    deeplinkToProcess = payload.getDeeplink();
                    // A deeplink that starts with the app host but has no scheme gets one, e.g.
                    // host "h" and deeplink "h/news" become "<scheme>://h/news" with the
                    // app_deeplink_scheme string.
                    if (!TextUtils.isEmpty(deeplinkToProcess) && deeplinkToProcess.startsWith(deeplinkHost)) {
                        deeplinkToProcess = getString(R.string.app_deeplink_scheme) + "://" + deeplinkToProcess;
                    }
                }

                Intent intentToLaunch = null;
                // With neither a deeplink nor forceSync, a tap just opens the app's launch
                // activity.
                if (TextUtils.isEmpty(deeplinkToProcess) && TextUtils.isEmpty(forceSync)) {
                    intentToLaunch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                } else {
                    if (!TextUtils.isEmpty(forceSync)) {
                        //if notif has a forceSync mechanism, it will need to open the homepage after synchro
                        deeplinkAfterSync = deeplinkToProcess;
                        // The deeplink is kept as deeplinkAfterSync, and the tap goes to
                        // <scheme>://<host><app_deeplink_home> instead.
                        deeplinkToProcess = getString(R.string.app_deeplink_scheme) + "://" + deeplinkHost + getString(R.string.app_deeplink_home);
                    }
                    intentToLaunch = IntentUtils.createUrlIntent(deeplinkToProcess);
                }

                if (intentToLaunch != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString(BATCH_NOTIFICATION_TITLE, title);
                    if (!TextUtils.isEmpty(forceSync)) {
                        bundle.putString(BATCH_FORCE_SYNCHRO, forceSync);

                        // The content id is passed on only when a deeplink waits to be opened
                        // after the sync.
                        if (!TextUtils.isEmpty(deeplinkAfterSync)) {
                            bundle.putString(BATCH_DEEPLINK_TO_PROCESS_AFTER_SYNCHRO, deeplinkAfterSync);
                            bundle.putString(BATCH_SYNC_CONTENT_ID, contentIdForSync);
                        }
                    }
                    intentToLaunch.putExtras(bundle);
                }

                Batch.Push.appendBatchData(intent, intentToLaunch);
                // The random number is both notification id and PendingIntent request code, so
                // each push gets its own entry and FLAG_UPDATE_CURRENT does not overwrite an
                // earlier notification's extras; two pushes drawing the same number would replace
                // each other.
                int notificationId = (int) (Math.random() * Integer.MAX_VALUE);
                PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intentToLaunch, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(contentIntent);
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
                notificationManagerCompat.notify(notificationId, notificationBuilder.build());

                Batch.Push.onNotificationDisplayed(this, intent);
            }
        } catch (BatchPushPayload.ParsingException e) {
            Timber.e("Could not parse Batch Notification ");
        }
    }

    /**
     * Optional string keys read from the Batch push bundle.
     */
    private static final String PAYLOAD_KEY_FORCE_SYNC = "forceSync";
    private static final String PAYLOAD_KEY_CONTENT_ID = "contentId";
}
