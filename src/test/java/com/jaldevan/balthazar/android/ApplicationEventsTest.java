package com.jaldevan.balthazar.android;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.events.DailyGoalCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.DailyGoalIncreasedEvent;
import com.jaldevan.balthazar.android.core.datasources.storage.database.RealmManager;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.notifications.LocalNotification;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What BaseApplication does on its own events: local notifications when the app comes to the
 * foreground, and the daily goal counters when the day's points increase.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationEventsTest {

    /** Public so that EventBus can call it. */
    public static class GoalCompletions {
        /**
         * Number of DailyGoalCompletedEvent deliveries received while registered.
         */
        public int count;

        @Subscribe
        public void onCompleted(DailyGoalCompletedEvent event) {
            count++;
        }
    }

    @Test
    public void localNotificationsAreKeptWhileThisFlavorSetsNoAlarm() {
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        LocalNotificationsService service = new LocalNotificationsService(application);

        // Called before anything is scheduled, so the default channel asserted below is expected
        // to exist by the time the checks run.
        application.onBecameForeground();
        // A quiz left unfinished gets a reminder for the next day.
        service.scheduleQuizNotFinishedNotification("quiz-fractions");
        // Two ids are scheduled for the same kind of reminder; the Realm record read below is
        // expected to hold both, in the order they were scheduled.
        service.scheduleQuizNotFinishedNotification("quiz-present");

        assertNotNull(notificationManager.getNotificationChannel(LocalNotificationsService.CHANNEL_DEFAULT));
        LocalNotification kept = RealmManager.getInstance(DatasourceFactory.getUserSessionManager(application))
                .getLocalNotification(5000, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), false, null);
        assertEquals(Arrays.asList("quiz-fractions", "quiz-present"), kept.getObjectIds());
        // FlavorUtils.isLocalNotificationEnabled() is false for this flavor.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void dailyGoalIsReachedOnceADay() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        int goalPoints = DatasourceFactory.contentDatasource(context).getDailyGoal().points();
        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance(context);
        GoalCompletions completions = new GoalCompletions();
        // Registered only after login and sync, so only completions caused by the posts below are
        // counted.
        EventBus.getDefault().register(completions);

        // With a goal of, say, 10 points, 9 leaves it unreached, 10 reaches it and 15 finds it
        // already reached, so exactly one completion event is expected.
        EventBus.getDefault().post(new DailyGoalIncreasedEvent(goalPoints - 1));
        assertFalse(preferences.isDailyGoalReached());
        EventBus.getDefault().post(new DailyGoalIncreasedEvent(goalPoints));
        EventBus.getDefault().post(new DailyGoalIncreasedEvent(goalPoints + 5));
        // Unregistered before the asserts, because the default bus outlives this test and a
        // leftover subscriber would keep counting in later tests.
        EventBus.getDefault().unregister(completions);

        assertTrue(preferences.isDailyGoalReached());
        assertEquals(1, completions.count);
    }
}
