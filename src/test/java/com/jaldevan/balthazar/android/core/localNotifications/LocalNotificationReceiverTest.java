/*
 * The test logs in a profiled member, synchronizes the static content, then calls
 * LocalNotificationReceiver.onReceive directly with the intent an alarm would deliver for the
 * partner agenda request code. It takes the notification posted to the Robolectric notification
 * manager and resolves the activity its tap would start. It then launches that activity with the
 * tap intent and waits until the events list fragment and its calendar view are shown.
 */
package com.jaldevan.balthazar.android.core.localNotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.Fragment;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.ui.main.LocalNotificationActivity;
import com.jaldevan.balthazar.android.ui.main.MainScreens;
import com.jaldevan.balthazar.android.ui.main.events.list.EventsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A local notification, once its alarm goes off, opens its screen when tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class LocalNotificationReceiverTest {

    @Test
    public void agendaNotificationOpensTheAgenda() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        TestContent.syncStaticContent(context);

        Intent alarm = new Intent().putExtra(LocalNotificationsService.LOCAL_NOTIFICATION_REQUEST_CODE,
                LocalNotificationsService.LOCAL_NOTIFICATION_PARTNER_AGENDA_REQUEST_CODE);
        new LocalNotificationReceiver().onReceive(context, alarm);
        // get(0) expects the receiver to have posted a notification; if none was posted, the test
        // fails here with an index error.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The Robolectric shadow of the PendingIntent gives back the intent a tap would send,
        // without firing it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ResolveInfo target = context.getPackageManager().resolveActivity(tap, 0);
        assertEquals(LocalNotificationActivity.class.getName(), target.activityInfo.name);

        // The tap intent is copied with the resolved class set explicitly, so buildActivity starts
        // exactly the activity that resolution chose.
        LocalNotificationActivity screen = Robolectric.buildActivity(LocalNotificationActivity.class,
                new Intent(tap).setClassName(context, target.activityInfo.name)).setup().get();
        // The screen content is not checked at once but awaited until both the events list
        // fragment in the container and its calendar view are present.
        TestBackend.await(() -> content(screen) instanceof EventsListFragment
                && screen.findViewById(R.id.item_events_list_calendar_view) != null);
    }

    private static Fragment content(LocalNotificationActivity screen) {
        // Returns whatever fragment currently fills the activity's container, or null before one
        // is added.
        return screen.getSupportFragmentManager().findFragmentById(R.id.activity_fragment_container);
    }
}
