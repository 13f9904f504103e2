package com.jaldevan.balthazar.android.core.localNotifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import timber.log.Timber;

/**
 * Receives the alarms set by LocalNotificationsService and shows their notification: title,
 * message and the deeplink opened on tap all come from the request code (and the content id and
 * description label extras of the content notifications). A repeating alarm arms its next
 * occurrence from here, since only one exact alarm is set at a time.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    private static final int NO_REQUEST_CODE = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int requestCode = intent.getIntExtra(LocalNotificationsService.LOCAL_NOTIFICATION_REQUEST_CODE, NO_REQUEST_CODE);
        if (requestCode == NO_REQUEST_CODE) {
            return;
        }

        // The next occurrence is armed first, so a failure below does not stop the repetition.
        scheduleNextOccurrence(context, intent, requestCode);

        String contentId = intent.getStringExtra(LocalNotificationsService.EXTRA_CONTENT_ID);
        String descriptionLabel = intent.getStringExtra(LocalNotificationsService.EXTRA_PARAMETER_FOR_DESCRIPTION_LABEL);

        String title = LocalNotificationsService.notificationTitle(context, requestCode);
        String message = LocalNotificationsService.notificationDesc(context, requestCode, descriptionLabel);
        // Unknown codes have no text: nothing is shown for them.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            Timber.d("No local notification for request code %d", requestCode);
            return;
        }

        try {
            showNotification(context, requestCode, title, message, contentId);
        } catch (Exception e) {
            Timber.e(e, "Could not display local notification %d", requestCode);
        }
    }

    private void showNotification(Context context, int requestCode, String title, String message, String contentId) {
        Intent intentToLaunch = TextUtils.isEmpty(contentId)
                ? LocalNotificationsService.notificationIntent(context, requestCode)
                : LocalNotificationsService.notificationIntent(context, requestCode, contentId);
        if (intentToLaunch == null) {
            return;
        }
        // Read by the splash and base activities to record that the app was opened from a local
        // notification.
        intentToLaunch.putExtra(LocalNotificationsService.EXTRA_LOCAL_NOTIFICATION_TITLE, title);

        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intentToLaunch, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, LocalNotificationsService.CHANNEL_DEFAULT)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.colorApp))
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        // One notification per type: a later alarm of the same type replaces the shown one.
        NotificationManagerCompat.from(context).notify(requestCode, builder.build());
    }

    /**
     * The next trigger is the first one plus as many intervals as needed to be in the future.
     */
    private void scheduleNextOccurrence(Context context, Intent intent, int requestCode) {
        long repeatInterval = intent.getLongExtra(LocalNotificationsService.LOCAL_NOTIFICATION_REPEAT_INTERVAL, 0L);
        if (repeatInterval <= 0L) {
            return;
        }
        long nextTrigger = intent.getLongExtra(LocalNotificationsService.LOCAL_NOTIFICATION_REPEAT_TRIGGER_FIRST, System.currentTimeMillis());
        long now = System.currentTimeMillis();
        while (nextTrigger <= now) {
            nextTrigger += repeatInterval;
        }
        try {
            new LocalNotificationsService(context).createLocalRepeatingNotification(requestCode, nextTrigger, repeatInterval);
        } catch (Exception e) {
            Timber.e(e, "Could not schedule the next local notification %d", requestCode);
        }
    }
}
