/*
 * Schedules the app's local notifications as AlarmManager broadcasts aimed at
 * LocalNotificationReceiver, with each alarm keyed by an integer request code. That same code
 * later selects the notification's title, message and tap target through the static
 * notificationTitle, notificationDesc and notificationIntent helpers. Alarms come from three
 * paths: a delay in seconds from now (createLocalNotification), an absolute epoch time in
 * milliseconds (createLocalNotificationForTime), or content-based records kept in Realm as
 * LocalNotification objects that group content ids per type and time. manageLocalNotifications is
 * the bulk entry point and runs the fixed schedules in a set order. Every path that arms an alarm
 * first checks the flavor-wide isLocalNotificationEnabled switch.
 */
package com.jaldevan.balthazar.android.core.localNotifications;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.storage.database.RealmManager;
import com.jaldevan.balthazar.android.core.model.notifications.LocalNotification;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class LocalNotificationsService {

    /**
     * Id of the single channel created in createDefaultChannel; on Android 8 and later a
     * notification must name a channel that already exists.
     */
    public static final String CHANNEL_DEFAULT = "default_channel";

    /**
     * Each request code is both the PendingIntent request code and the key the static helpers
     * switch on, so codes must stay distinct. Because a PendingIntent is identified by its intent
     * plus this code, each code holds at most one pending alarm.
     */
    private static final int LOCAL_NOTIFICATION_WELCOME_REQUEST_CODE = 10000;
    private static final int LOCAL_NOTIFICATION_DAY7_REQUEST_CODE = 10001;
    private static final int LOCAL_NOTIFICATION_DAY14_REQUEST_CODE = 10002;
    private static final int LOCAL_NOTIFICATION_DAY30_REQUEST_CODE = 10003;
    public static final int LOCAL_NOTIFICATION_PARTNER_REQUEST_CODE = 10005;
    public static final int LOCAL_NOTIFICATION_PARTNER_AGENDA_REQUEST_CODE = 10014;
    private static final int LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_REQUEST_CODE = 10006;
    private static final int LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE = 10007;
    private static final int LOCAL_NOTIFICATION_PODCAST_REQUEST_CODE = 10008;
    private static final int LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY2 = 10009;
    private static final int LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY4 = 10010;
    private static final int LOCAL_NOTIFICATION_VIEW_SPONSOR_WITHOUT_RGPD = 10011;
    private static final int LOCAL_NOTIFICATION_SHARE = 10012;
    /**
     * Codes for content-based notifications that are stored in Realm; their numeric string is
     * saved as the record's type identifier and parsed back with Integer.valueOf.
     */
    private static final int LOCAL_NOTIFICATION_QUIZ_NOT_FINISHED = 5000;
    private static final int LOCAL_NOTIFICATION_TEST_NOT_FINISHED = 6000;
    private static final int LOCAL_NOTIFICATION_QUIZ_FIELD_ALMOST_FINISHED = 7000;
    private static final int LOCAL_NOTIFICATION_COURSE_FIELD_ALMOST_FINISHED = 8000;
    private static final int LOCAL_NOTIFICATION_INCOMING_LEVELUP = 10013;

    /**
     * The training reminders occupy the inclusive range 3001..3008, eight codes, which the title
     * and description helpers match with a range test instead of a switch case.
     */
    private static final int LOCAL_NOTIFICATION_TRAINING_REMINDER_CODE = 3001; //3001 to 3008
    private static final int LOCAL_NOTIFICATION_TRAINING_REMINDER_CODE_RANGE_END = 3008;

    /**
     * Threshold for the level-up reminder: it is armed only when the user has between 0 and 50
     * points left before the next level.
     */
    public static final int INCOMING_LEVELUP_UP_POINTS = 50;

    /**
     * Extras added only to content-based alarms: the content id that fills the deep-link path, and
     * the parameter that fills the description text.
     */
    public static final String EXTRA_CONTENT_ID = "EXTRA_CONTENT_ID";
    public static final String EXTRA_PARAMETER_FOR_DESCRIPTION_LABEL = "EXTRA_PARAMETER_FOR_DESCRIPTION_LABEL";
    public static final String EXTRA_LOCAL_NOTIFICATION_TITLE =  "EXTRA_LOCAL_NOTIFICATION_TITLE";

    /**
     * Extras set only by createLocalRepeatingNotification; they carry the first trigger time and
     * the interval inside the broadcast.
     */
    protected static final String LOCAL_NOTIFICATION_REPEAT_TRIGGER_FIRST = "LOCAL_NOTIFICATION_REPEAT_TRIGGER_FIRST";
    protected static final String LOCAL_NOTIFICATION_REPEAT_INTERVAL = "LOCAL_NOTIFICATION_REPEAT_INTERVAL";

    /**
     * Extra on every alarm intent that carries the request code, so the broadcast can be mapped
     * back to its text and deep link.
     */
    protected static final String LOCAL_NOTIFICATION_REQUEST_CODE = "LOCAL_NOTIFICATION_REQUEST_CODE";

    /**
     * Intervals are in seconds because createLocalNotification adds them with Calendar.SECOND. One
     * day is 24*60*60 = 86400, and the largest, 30 days, is 2,592,000, well within int range.
     */
    private int ONE_DAY_TIME_INTERVAL=24*60*60;
    private int LOCAL_NOTIFICATION_WELCOME_TIME_INTERVAL  = ONE_DAY_TIME_INTERVAL*1;
    private int LOCAL_NOTIFICATION_DAY4_TIME_INTERVAL  = ONE_DAY_TIME_INTERVAL*4;
    private int LOCAL_NOTIFICATION_DAY7_TIME_INTERVAL  = ONE_DAY_TIME_INTERVAL*7;
    private int LOCAL_NOTIFICATION_DAY14_TIME_INTERVAL = ONE_DAY_TIME_INTERVAL*14;
    private int LOCAL_NOTIFICATION_DAY30_TIME_INTERVAL = ONE_DAY_TIME_INTERVAL*30;
    private int LOCAL_NOTIFICATION_PARTNER_TIME_INTERVAL = ONE_DAY_TIME_INTERVAL*10;
    private int LOCAL_NOTIFICATION_PARTNER_AGENDA_TIME_INTERVAL = ONE_DAY_TIME_INTERVAL*15;
    private int LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_TIME_INTERVAL = ONE_DAY_TIME_INTERVAL*3;
    /**
     * Ten seconds, not days: the podcast alarm fires almost at once after scheduling.
     */
    private int LOCAL_NOTIFICATION_PODCAST_TIME_INTERVAL = 10;

    private Context context;
    private AlarmManager alarmManager;

    /**
     * The AlarmManager is fetched once here and reused by every schedule and cancel call.
     */
    public LocalNotificationsService(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Runs only on Android 8 (O) and later, where channels exist. Calling it again with the same
     * id does not add a second channel, so it can run on every manageLocalNotifications call.
     */
    private static void createDefaultChannel(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence channelName = context.getString(R.string.notificationSettings_channel_default_name);
            String channelDescription = context.getString(R.string.notificationSettings_channel_default_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_DEFAULT, channelName, importance);
            channel.setDescription(channelDescription);

            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService may return null, so the channel is registered only when a manager
            // is available.
            if(notificationManager != null){
                notificationManager.createNotificationChannel(channel);
            }

        }
    }

    /**
     * Maps a request code to its title string, or returns null for a code it does not know. The
     * training range is tested before the switch because a switch cannot express the range
     * 3001..3008.
     */
    protected static String notificationTitle(Context context, int requestCode){
        if(requestCode >= LOCAL_NOTIFICATION_TRAINING_REMINDER_CODE && requestCode <= LOCAL_NOTIFICATION_TRAINING_REMINDER_CODE_RANGE_END){
            return context.getString(R.string.localNotification_training_planning_reminder_title);
        }

        switch (requestCode){
            case LOCAL_NOTIFICATION_WELCOME_REQUEST_CODE:
                // The welcome title is a format string that receives the app's display label, read
                // from the package manager.
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                return context.getString(R.string.localNotification_welcomeNotif_title, context.getPackageManager().getApplicationLabel(applicationInfo));
            case LOCAL_NOTIFICATION_DAY7_REQUEST_CODE:
                return context.getString(R.string.localNotification_day7_title);
            case LOCAL_NOTIFICATION_DAY14_REQUEST_CODE:
                return context.getString(R.string.localNotification_day14_title);
            case LOCAL_NOTIFICATION_DAY30_REQUEST_CODE:
                return context.getString(R.string.localNotification_day30_title);
            case LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE:
                return context.getString(R.string.localNotification_test_job_title);
            case LOCAL_NOTIFICATION_PODCAST_REQUEST_CODE:
                return context.getString(R.string.localNotification_podcast_title);
            case LOCAL_NOTIFICATION_QUIZ_NOT_FINISHED:
                return context.getString(R.string.localNotification_quizNotFinished_title);
            case LOCAL_NOTIFICATION_TEST_NOT_FINISHED:
                return context.getString(R.string.localNotification_testNotFinished_title);
            case LOCAL_NOTIFICATION_QUIZ_FIELD_ALMOST_FINISHED:
                return context.getString(R.string.localNotification_disciplineQuizzesAlmostCompleted_title);
            case LOCAL_NOTIFICATION_COURSE_FIELD_ALMOST_FINISHED:
                return context.getString(R.string.localNotification_disciplineCoursesAlmostCompleted_title);
            case LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY2:
                return context.getString(R.string.localNotification_profiling_without_schoolContactAcceptance_day2_title);
            case LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY4:
                return context.getString(R.string.localNotification_profiling_without_schoolContactAcceptance_day4_title);
            case LOCAL_NOTIFICATION_VIEW_SPONSOR_WITHOUT_RGPD:
                return context.getString(R.string.localNotification_view_sponsor_without_schoolContactAcceptance_title);
            case LOCAL_NOTIFICATION_PARTNER_REQUEST_CODE:
                return context.getString(R.string.localNotification_partner_title);
            case LOCAL_NOTIFICATION_PARTNER_AGENDA_REQUEST_CODE:
                return context.getString(R.string.localNotification_events_title);
            case LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_REQUEST_CODE:
                return context.getString(R.string.localNotification_profiling_not_finished_title);
            case LOCAL_NOTIFICATION_SHARE:
                return context.getString(R.string.localNotification_share_title);
            case LOCAL_NOTIFICATION_INCOMING_LEVELUP:
                return context.getString(R.string.localNotification_incomingLevelUp_title);

        }
        return null;
    }

    /**
     * Builds the message text for a request code, or returns null for an unknown code. Each case
     * passes UIUtils.getLabelWithSmiley a resource with a smiley and one without. descriptionLabel
     * is only formatted into the two almost-finished field messages.
     */
    protected static String notificationDesc(Context context, int requestCode, String descriptionLabel){
        if(requestCode >= LOCAL_NOTIFICATION_TRAINING_REMINDER_CODE && requestCode <= LOCAL_NOTIFICATION_TRAINING_REMINDER_CODE_RANGE_END){
            return context.getString(R.string.localNotification_training_planning_reminder_message);
        }

        switch (requestCode){
            case LOCAL_NOTIFICATION_WELCOME_REQUEST_CODE:
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_welcomeNotif_message,
                    R.string.localNotification_welcomeNotif_message_no_smiley, context.getPackageManager().getApplicationLabel(applicationInfo));
            case LOCAL_NOTIFICATION_DAY7_REQUEST_CODE:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_day7_message, R.string.localNotification_day7_message_no_smiley);
            case LOCAL_NOTIFICATION_DAY14_REQUEST_CODE:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_day14_message, R.string.localNotification_day14_message_no_smiley);
            case LOCAL_NOTIFICATION_DAY30_REQUEST_CODE:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_day30_message, R.string.localNotification_day30_message_no_smiley);
            case LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_test_job_message, R.string.localNotification_test_job_message_no_smiley);
            case LOCAL_NOTIFICATION_PODCAST_REQUEST_CODE:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_podcast_message, R.string.localNotification_podcast_message_no_smiley);
            case LOCAL_NOTIFICATION_QUIZ_NOT_FINISHED:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_quizNotFinished_message, R.string.localNotification_quizNotFinished_message_no_smiley);
            case LOCAL_NOTIFICATION_TEST_NOT_FINISHED:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_testNotFinished_message, R.string.localNotification_testNotFinished_message_no_smiley);
            case LOCAL_NOTIFICATION_QUIZ_FIELD_ALMOST_FINISHED:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_disciplineQuizzesAlmostCompleted_message, R.string.localNotification_disciplineQuizzesAlmostCompleted_message_no_smiley, descriptionLabel);
            case LOCAL_NOTIFICATION_COURSE_FIELD_ALMOST_FINISHED:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_disciplineCoursesAlmostCompleted_message, R.string.localNotification_disciplineCoursesAlmostCompleted_message_no_smiley,descriptionLabel);
            case LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY2:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_profiling_without_schoolContactAcceptance_day2_message, R.string.localNotification_profiling_without_schoolContactAcceptance_day2_message_no_smiley);
            case LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY4:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_profiling_without_schoolContactAcceptance_day4_message, R.string.localNotification_profiling_without_schoolContactAcceptance_day4_message_no_smiley);
            case LOCAL_NOTIFICATION_VIEW_SPONSOR_WITHOUT_RGPD:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_view_sponsor_without_schoolContactAcceptance_message, R.string.localNotification_view_sponsor_without_schoolContactAcceptance_message_no_smiley);
            case LOCAL_NOTIFICATION_PARTNER_REQUEST_CODE:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_partner_message, R.string.localNotification_partner_message_no_smiley);
            case LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_REQUEST_CODE:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_profiling_not_finished, R.string.localNotification_profiling_not_finished_no_smiley);
            // Both variants given for the events message are the same resource, so this message
            // never changes with the smiley choice.
            case LOCAL_NOTIFICATION_PARTNER_AGENDA_REQUEST_CODE:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_events_message, R.string.localNotification_events_message);
            case LOCAL_NOTIFICATION_SHARE:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_share_message, R.string.localNotification_share_message_no_smiley);
            case LOCAL_NOTIFICATION_INCOMING_LEVELUP:
                return UIUtils.getLabelWithSmiley(context, R.string.localNotification_incomingLevelUp_message, R.string.localNotification_incomingLevelUp_message_no_smiley);

        }
        return null;
    }

    /**
     * Builds scheme + "://" + host + path from resources, or returns null. Codes with no case here
     * (welcome, podcast, profiling not finished, and training codes 3002..3008) fall through to
     * null, and notificationIntent then opens the app's launcher activity. Only 3001 from the
     * training range has a case.
     */
    private static String notificationDeeplink(Context context, int requestCode){
        switch (requestCode){
            case LOCAL_NOTIFICATION_QUIZ_NOT_FINISHED:
            case LOCAL_NOTIFICATION_QUIZ_FIELD_ALMOST_FINISHED:
                // The quiz, course and testing paths are format strings that need a content id;
                // notificationIntent(Context, int, String) fills them in.
                return context.getString(R.string.app_deeplink_scheme) + "://" + context.getString(R.string.app_deeplink_host)
                        + context.getString(R.string.app_deeplink_quiz_path_string_format);
            case LOCAL_NOTIFICATION_COURSE_FIELD_ALMOST_FINISHED:
                return context.getString(R.string.app_deeplink_scheme) + "://" + context.getString(R.string.app_deeplink_host)
                        + context.getString(R.string.app_deeplink_course_path_string_format);
            case LOCAL_NOTIFICATION_DAY7_REQUEST_CODE:
            case LOCAL_NOTIFICATION_DAY14_REQUEST_CODE:
            case LOCAL_NOTIFICATION_DAY30_REQUEST_CODE:
            case LOCAL_NOTIFICATION_TRAINING_REMINDER_CODE:
            case LOCAL_NOTIFICATION_INCOMING_LEVELUP:
                return context.getString(R.string.app_deeplink_scheme) + "://" + context.getString(R.string.app_deeplink_host)
                        + context.getString(R.string.app_deeplink_course_and_quiz_path);
            case LOCAL_NOTIFICATION_PARTNER_AGENDA_REQUEST_CODE:
                return context.getString(R.string.app_deeplink_scheme) + "://" + context.getString(R.string.app_deeplink_host)
                        + context.getString(R.string.app_deeplink_events_path);
            case LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE:
                return context.getString(R.string.app_deeplink_scheme) + "://" + context.getString(R.string.app_deeplink_host)
                        + context.getString(R.string.app_deeplink_jobs_path);
            case LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY4:
            case LOCAL_NOTIFICATION_VIEW_SPONSOR_WITHOUT_RGPD:
                return context.getString(R.string.app_deeplink_scheme) + "://" + context.getString(R.string.app_deeplink_host)
                        + context.getString(R.string.app_deeplink_profile_path);
            case LOCAL_NOTIFICATION_PARTNER_REQUEST_CODE:
            case LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY2:
                return context.getString(R.string.app_deeplink_scheme) + "://" + context.getString(R.string.app_deeplink_host)
                        + context.getString(R.string.app_deeplink_sponsorinfos_path);
            case LOCAL_NOTIFICATION_TEST_NOT_FINISHED:
                return context.getString(R.string.app_deeplink_scheme) + "://" + context.getString(R.string.app_deeplink_host)
                        + context.getString(R.string.app_deeplink_testing_path_string_format);
            case LOCAL_NOTIFICATION_SHARE:
                return context.getString(R.string.app_deeplink_scheme) + "://" + context.getString(R.string.app_deeplink_host)
                        + context.getString(R.string.app_deeplink_appShare_path);
        }

        return null;
    }

    /**
     * Resolves the tap intent for a content-based notification. The placeholder is filled only
     * when the link contains one of the three format paths. Example: for a quiz-not-finished code
     * with mainParameter "q1", String.format puts "q1" into the quiz path. Any other link is left
     * as built.
     */
    protected static Intent notificationIntent(Context context, int requestCode, String mainParameter) {

        String deepsLink = notificationDeeplink(context, requestCode);
        if(deepsLink != null && (deepsLink.contains(context.getString(R.string.app_deeplink_quiz_path_string_format)) ||
                deepsLink.contains(context.getString(R.string.app_deeplink_course_path_string_format)) ||
                deepsLink.contains(context.getString(R.string.app_deeplink_testing_path_string_format)))){
            deepsLink = String.format(deepsLink, mainParameter);
        }

        // An empty or null link falls back to the package's launch intent, which the package
        // manager can return as null.
        if(TextUtils.isEmpty(deepsLink)){
            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        }else {
            return IntentUtils.createUrlIntent(deepsLink);
        }
    }

     /**
      * Variant with no content id. Links whose paths are format strings are not formatted here, so
      * they keep their placeholder.
      */
     protected static Intent notificationIntent(Context context, int requestCode) {

        String deepsLink = notificationDeeplink(context, requestCode);

        if(TextUtils.isEmpty(deepsLink)){

            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        }else {
            return IntentUtils.createUrlIntent(deepsLink);
        }
    }

    /**
     * Arms a seconds-from-now alarm after cancelling any alarm already pending for the same code,
     * so repeated calls push the time forward instead of stacking alarms.
     */
    private void scheduleLocalNotification(int requestCode, int timeIntervalFromNow){

        if (!isLocalNotificationEnabled(requestCode)) {
            return;
        }

        deleteLocalNotificationAlarm(requestCode);
        createLocalNotification(requestCode, timeIntervalFromNow);
    }


    /**
     * Converts a delay in seconds into a wall-clock time. Example: the day-7 delay of 604800 s
     * added to now gives a time exactly seven days ahead. FLAG_UPDATE_CURRENT reuses any
     * PendingIntent with this code and replaces its extras.
     */
    private void createLocalNotification(int requestCode, int timeIntervalFromNow){

        if (!isLocalNotificationEnabled(requestCode)) {
            return;
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, createNotificationIntent(requestCode),
                PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, timeIntervalFromNow);
        // From KitKat on, set() is inexact and may be delayed, so setExact is used there.
        // RTC_WAKEUP uses wall-clock time and wakes the device.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Same as createLocalNotification, but epoch is an absolute time in milliseconds since 1970,
     * the form RTC_WAKEUP expects.
     */
    private void createLocalNotificationForTime(int requestCode, long epoch){

        if (!isLocalNotificationEnabled(requestCode)) {
            return;
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, createNotificationIntent(requestCode),
                PendingIntent.FLAG_UPDATE_CURRENT);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, epoch, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, epoch, pendingIntent);
        }
    }


    /**
     * Day-7 and day-14 alarms are cancelled and re-armed on every run, so each one only fires
     * after that many days without another manageLocalNotifications call.
     */
    private void scheduleLocalNotificationsForInactivity(){
        scheduleLocalNotificationForDay7();
        scheduleLocalNotificationForDay14();
    }

    /**
     * Each step runs on every call, in this order. The channel is created first so that alarms
     * firing later have a channel to post to. The day-30 alarm is cancelled on every run and
     * re-armed only while the HasLaunchedOnce preference is false. This file only reads that flag.
     * Passing true cancels the training reminders; it does not arm them.
     */
    public void manageLocalNotifications(boolean isTrainingIsFinished) {
        createDefaultChannel(context);
        scheduleLocalNotificationsForInactivity();
        deleteLocalNotificationForDay30AfterFirstInstalling();
        // Boolean read from the app's shared preferences with a default of false, so a missing key
        // counts as a first launch.
        if(! Boolean.valueOf(SharedPreferencesUtils.getSharedPreferences(context).getBoolean("com.jaldevan.balthazar.android.core.application.HasLaunchedOnce", false))){
            scheduleLocalNotificationForWelcome();
            scheduleLocalNotificationForDay30AfterFirstInstalling();
            scheduleLocalNotificationForPartner();
        }
        scheduleLocalNotificationJobTest();
        scheduleLocalNotificationPodcast();
        scheduleLocalNotificationProifilingWithoutContactAcceptance();
        // Starts the Realm restore on a background thread and returns at once, so the calls below
        // run without waiting for it.
        restoreLocalNotificationsFromDatabase();
        scheduleLocalNotificationForSharing();
        scheduleLocalNotificationIncominLevelUp();
        if(isTrainingIsFinished){
            scheduleLocalNotificationsForTraining();
        }
    }

    /**
     * Here the enabled check is left to createLocalNotification; if the flavor disables
     * notifications, the old alarm is still cancelled.
     */
    private void scheduleLocalNotificationForWelcome(){
        deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_WELCOME_REQUEST_CODE);
        createLocalNotification(LOCAL_NOTIFICATION_WELCOME_REQUEST_CODE, LOCAL_NOTIFICATION_WELCOME_TIME_INTERVAL);
    }

    /**
     * Cancels the two profiling reminders and the sponsor-view reminder that depend on school
     * contact acceptance. Their counters are left unchanged.
     */
    public void deleteLocalNotificationsWithoutContactAcceptance(){
        deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY2);
        deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY4);
        deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_VIEW_SPONSOR_WITHOUT_RGPD);
    }

    /**
     * The counter's stored value is used directly as the absolute alarm time in epoch
     * milliseconds. Only a positive value arms the alarm; zero or less does nothing, and any
     * pending alarm stays as it is.
     */
    public void scheduleLocalNotificationSponsorViewedWithoutContactAcceptance()  {
        if (CounterManager.getInstance(context).profilingRGPDCounterManager().getLastSponsorViewSchoolContactAcceptance() > 0) {
            deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_VIEW_SPONSOR_WITHOUT_RGPD);
            createLocalNotificationForTime(LOCAL_NOTIFICATION_VIEW_SPONSOR_WITHOUT_RGPD, CounterManager.getInstance(context).profilingRGPDCounterManager().getLastSponsorViewSchoolContactAcceptance());
        }
    }

    /**
     * Arms the day-2 and day-4 profiling reminders. Each needs its counter to report it should
     * fire and at least one sponsor in the content datasource. After scheduling, the counter is
     * consumed. Each alarm time comes from a timestamp that the counter manager stores.
     */
    public void scheduleLocalNotificationProifilingWithoutContactAcceptance()  {

        // Read once and shared by both branches, so an empty sponsor list blocks both reminders in
        // the same run.
        boolean isSponsorIsavailable   = !DatasourceFactory.contentDatasource(context).getSponsortList().isEmpty();
        if(CounterManager.getInstance(context).profilingRGPDCounterManager().shouldConsumeCounterDay2() && isSponsorIsavailable){

            deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY2);
            createLocalNotificationForTime(LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY2, CounterManager.getInstance(context).profilingRGPDCounterManager().getLastProfilingWithoutSchoolContactAcceptanceTimestamp2());
            CounterManager.getInstance(context).profilingRGPDCounterManager().consumeCounterDay2();
        }

        if(CounterManager.getInstance(context).profilingRGPDCounterManager().shouldConsumeCounterDay4() && isSponsorIsavailable){

            deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY4);
            createLocalNotificationForTime(LOCAL_NOTIFICATION_PROFILING_WITHOUT_RGPD_DAY4, CounterManager.getInstance(context).profilingRGPDCounterManager().getLastProfilingWithoutSchoolContactAcceptanceTimestamp4());
            CounterManager.getInstance(context).profilingRGPDCounterManager().consumeCounterDay4();

        }
    }
    /**
     * Without course-and-quiz data, the alarm is cancelled and the counter is consumed and
     * disabled, so the podcast reminder is dropped in that state.
     */
    private void scheduleLocalNotificationPodcast()  {

        if(!SharedPreferencesUtils.getInstance(context).hasCourseAndQuiz()) {
            deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_PODCAST_REQUEST_CODE);
            CounterManager.getInstance(context).podcastCounterManager().consumeCounter();
            CounterManager.getInstance(context).podcastCounterManager().disable();
            return;
        }

        // When the counter allows it, the alarm is armed 10 seconds ahead, and then the counter is
        // consumed and disabled in the same order as the branch above.
        if(CounterManager.getInstance(context).podcastCounterManager().shouldConsumeCounter()){
            deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_PODCAST_REQUEST_CODE);
            createLocalNotification(LOCAL_NOTIFICATION_PODCAST_REQUEST_CODE, LOCAL_NOTIFICATION_PODCAST_TIME_INTERVAL);
            CounterManager.getInstance(context).podcastCounterManager().consumeCounter();
            CounterManager.getInstance(context).podcastCounterManager().disable();
        }
    }
    /**
     * Without a job list, the alarm is cancelled and the counter is left alone.
     */
    private void scheduleLocalNotificationJobTest() {

        if (!SharedPreferencesUtils.getInstance(context).hasJobList()){
            deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE);
            return;
        }

        CounterManager counterManager = CounterManager.getInstance(context);

        // A positive last-opened time arms the reminder four days (345600 s) from now.
        // consumeQuizCounter runs whether or not this branch was taken.
        if (counterManager.jobCounterManager().getLastOpenedJobQuizTime() > 0) {
            deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE);
            createLocalNotification(LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE, LOCAL_NOTIFICATION_DAY4_TIME_INTERVAL);
        }

        counterManager.jobCounterManager().consumeQuizCounter();
    }


    private void scheduleLocalNotificationForDay7(){
        deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_DAY7_REQUEST_CODE);
        createLocalNotification(LOCAL_NOTIFICATION_DAY7_REQUEST_CODE, LOCAL_NOTIFICATION_DAY7_TIME_INTERVAL);
    }

    private void scheduleLocalNotificationForDay14(){
        deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_DAY14_REQUEST_CODE);
        createLocalNotification(LOCAL_NOTIFICATION_DAY14_REQUEST_CODE, LOCAL_NOTIFICATION_DAY14_TIME_INTERVAL);
    }

    private void scheduleLocalNotificationForDay30AfterFirstInstalling(){
        deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_DAY30_REQUEST_CODE);
        createLocalNotification(LOCAL_NOTIFICATION_DAY30_REQUEST_CODE, LOCAL_NOTIFICATION_DAY30_TIME_INTERVAL);
    }

    private void deleteLocalNotificationForDay30AfterFirstInstalling(){
        deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_DAY30_REQUEST_CODE);
    }

    /**
     * Arms two partner alarms: the partner reminder at 10 days (864000 s) and the events reminder
     * at 15 days (1,296,000 s).
     */
    private void scheduleLocalNotificationForPartner(){
        deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_PARTNER_REQUEST_CODE);
        createLocalNotification(LOCAL_NOTIFICATION_PARTNER_REQUEST_CODE, LOCAL_NOTIFICATION_PARTNER_TIME_INTERVAL);

        deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_PARTNER_AGENDA_REQUEST_CODE);
        createLocalNotification(LOCAL_NOTIFICATION_PARTNER_AGENDA_REQUEST_CODE, LOCAL_NOTIFICATION_PARTNER_AGENDA_TIME_INTERVAL);
    }

    /**
     * Public entry that restarts the three-day (259200 s) countdown from now each time it is
     * called. deleteLocalNotificationForProfilingNotFinished cancels the same alarm.
     */
    public void scheduleLocalNotificationForProfilingNotFinished(){
        deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_REQUEST_CODE);
        createLocalNotification(LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_REQUEST_CODE, LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_TIME_INTERVAL);
    }

    /**
     * Builds the explicit broadcast intent that every alarm uses. Cancelling depends on
     * PendingIntent matching, which compares the action, class and category but not extras. The
     * delete methods must therefore rebuild these same three parts.
     */
    @NonNull
    private Intent createNotificationIntent(int requestCode) {
        Intent intent = new Intent(context.getPackageName() + ".DISPLAY_NOTIFICATION");
        intent.setClass(context, LocalNotificationReceiver.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(LOCAL_NOTIFICATION_REQUEST_CODE, requestCode);
        return intent;
    }

    /**
     * Arms a single exact alarm at triggerTime. The interval is only stored as an extra; no
     * AlarmManager repeating call is made here.
     */
    public void createLocalRepeatingNotification(int requestCode, long triggerTime, long repeatInterval){
        if (!isLocalNotificationEnabled(requestCode)) {
            return;
        }
        Intent intent = createNotificationIntent(requestCode);
        intent.putExtra(LOCAL_NOTIFICATION_REPEAT_TRIGGER_FIRST, triggerTime);
        intent.putExtra(LOCAL_NOTIFICATION_REPEAT_INTERVAL, repeatInterval);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    public void deleteLocalNotificationForProfilingNotFinished(){
        deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_REQUEST_CODE);
    }

    /**
     * Fires at once, but only when the app-opened count equals exactly 3. For any other count,
     * including 4 and higher, nothing happens, and any pending alarm is left alone.
     */
    public void scheduleLocalNotificationForSharing(){

        if(SharedPreferencesUtils.getInstance(context).getAppOpenedSinceFirstQuizFinishedCount() == 3){
            createLocalNotificationForTime(LOCAL_NOTIFICATION_SHARE, System.currentTimeMillis());
        }
     }

     /**
      * Loops over all eight training codes, 3001 through 3008, and cancels each one. No alarm is
      * armed here.
      */
     public void scheduleLocalNotificationsForTraining(){
        for(int i= LOCAL_NOTIFICATION_TRAINING_REMINDER_CODE; i<= LOCAL_NOTIFICATION_TRAINING_REMINDER_CODE_RANGE_END; i++){
            deleteLocalNotificationAlarm(i);
        }
     }

    /**
     * Rebuilds the same action, class and category as createNotificationIntent but adds no extras.
     * Extras play no part in matching, so this cancels whatever alarm holds this request code.
     */
    private void deleteLocalNotificationAlarm(int requestCode){

        Intent intent = new Intent(context.getPackageName() + ".DISPLAY_NOTIFICATION");
        intent.setClass(context, LocalNotificationReceiver.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * First drops old records through RealmManager. Then, for each record whose time is still in
     * the future and that has at least one content id, it cancels and re-arms the alarm with the
     * first id. Past records and records with no ids are skipped.
     */
    private void restoreLocalNotificationsFromDatabase(){

        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                RealmManager.getInstance(DatasourceFactory.getUserSessionManager(context)).deleteOldNotifications();

                long dateNow = System.currentTimeMillis();

                List<LocalNotification> allLocalNotifications = RealmManager.getInstance(DatasourceFactory.getUserSessionManager(context)).getLocalNotificationList();

                for (LocalNotification notification : allLocalNotifications) {
                    if (notification.getWhen() > dateNow && notification.getObjectIds() != null && !notification.getObjectIds().isEmpty()) {
                        String contentId = notification.getObjectIds().get(0);
                        // The cancel comes before the re-arm, so a record whose alarm survived
                        // still ends up with a single alarm carrying fresh extras.
                        deleteLocalNotificationAlarm(notification);
                        // The type identifier is parsed as an int. A non-numeric value throws,
                        // which ends the loop and reaches onError.
                        createLocalNotificationForTime(Integer.valueOf(notification.getTypeIdentifier()), contentId,
                                notification.getWhen(), notification.getDescriptionLabelParameter());
                    }
                }

                emitter.onNext(true);
                emitter.onComplete();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean s) {

            }

            @Override
            public void onError(Throwable e) {
                Timber.e("Error while restoring Local Notifications from database");
            }

            @Override
            public void onComplete() {
                Timber.i("Finished restoring Local Notifications from database");
            }
        });
    }

    /**
     * The lookup time is recomputed as now plus one day, the same offset that
     * scheduleQuizNotFinishedNotification uses. RealmManager.getLocalNotification decides how
     * closely it must match the stored time.
     */
    public void removeQuizNotFinishedNotification(String quizId){

        removeLocalNotification(LOCAL_NOTIFICATION_QUIZ_NOT_FINISHED, quizId, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), null);
    }

    public void removeTestNotFinishedNotification(String testId) {
        removeLocalNotification(LOCAL_NOTIFICATION_TEST_NOT_FINISHED, testId, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), null);
    }

    /**
     * The field variants pass a null content id. In removeLocalNotification that always takes the
     * delete branch, so the whole record and its alarm go.
     */
    public void removeLastQuizInDisiciplineNotFinishedNotification(String descriptionLabelParameter){

        removeLocalNotification(LOCAL_NOTIFICATION_QUIZ_FIELD_ALMOST_FINISHED, null, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1), descriptionLabelParameter);
    }

    public void removeLastCourseInDisciplineNotFinishedNotification(String descriptionLabelParameter) {

        removeLocalNotification(LOCAL_NOTIFICATION_COURSE_FIELD_ALMOST_FINISHED, null, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1), descriptionLabelParameter);
    }

    /**
     * Takes one content id off a stored record. Example: with ids [q1, q2], removing q1 leaves
     * [q2]; the alarm is re-armed with extra q2 and the record is saved. Removing q2 from [q2]
     * leaves it empty, so the record is deleted and its alarm cancelled.
     */
    private void removeLocalNotification(int identifier, @Nullable  String contentId, long when, @Nullable String descriptionLabelParameter){

        // Only the two field-almost-finished types are matched on the description parameter as
        // well; this flag tells RealmManager to include it in the lookup.
        boolean isDescriptionLabelParameterNotNullable = LOCAL_NOTIFICATION_COURSE_FIELD_ALMOST_FINISHED == identifier || LOCAL_NOTIFICATION_QUIZ_FIELD_ALMOST_FINISHED == identifier;

        LocalNotification localNotification = RealmManager.getInstance(DatasourceFactory.getUserSessionManager(context)).getLocalNotification(identifier,when, isDescriptionLabelParameterNotNullable, descriptionLabelParameter);

        // When no record is found, or the record has no id list, nothing is changed and any alarm
        // keeps running.
        if(localNotification != null && localNotification.getObjectIds() != null) {
            localNotification.getObjectIds().remove(contentId);
            if (!localNotification.getObjectIds().isEmpty() && contentId != null) {
                createLocalNotificationForTime(identifier,localNotification.getObjectIds().get(0), when, localNotification.getDescriptionLabelParameter());
                // The alarm is re-armed before the record is saved, so the alarm's content id is
                // always the new first entry in the list.
                RealmManager.getInstance(DatasourceFactory.getUserSessionManager(context)).storeLocalNotiication(localNotification);
            } else {
                RealmManager.getInstance(DatasourceFactory.getUserSessionManager(context)).deleteLocalNotification(identifier, when, isDescriptionLabelParameterNotNullable, descriptionLabelParameter);
                // The alarm is cancelled after the record is deleted, using the in-memory object
                // that was fetched before the delete.
                deleteLocalNotificationAlarm(localNotification);
            }
        }
    }

    /**
     * Quiz and test reminders use a delay of one day (86,400,000 ms); the field reminders below
     * use one hour (3,600,000 ms).
     */
    public void scheduleQuizNotFinishedNotification(String quizId){

        scheduleLocalNotification(LOCAL_NOTIFICATION_QUIZ_NOT_FINISHED, quizId, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), null);

    }

    public void scheduleTestNotFinishedNotification(String testId) {
        scheduleLocalNotification(LOCAL_NOTIFICATION_TEST_NOT_FINISHED, testId, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), null);

    }

    /**
     * disciplineId becomes the description parameter, which both sets the message text and selects
     * which stored record is matched.
     */
    public void scheduleLastQuizInFieldNotification(String quizId, String disciplineId){

        scheduleLocalNotification(LOCAL_NOTIFICATION_QUIZ_FIELD_ALMOST_FINISHED, quizId, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1), disciplineId);
    }

    public void scheduleLastCourseInFieldNotification(String courseId, String disciplineId){

        scheduleLocalNotification(LOCAL_NOTIFICATION_COURSE_FIELD_ALMOST_FINISHED, courseId, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1), disciplineId);
    }

    /**
     * If a matching record with ids already exists, contentId is appended only when it is absent
     * and the record is saved. The alarm is not touched in that case, so it keeps its first id and
     * time. A duplicate id changes nothing.
     */
    private void scheduleLocalNotification(int identifier, String contentId, long when, @Nullable String descriptionLabelParameter) {

        boolean isDescriptionLabelParameterNotNullable = LOCAL_NOTIFICATION_COURSE_FIELD_ALMOST_FINISHED == identifier || LOCAL_NOTIFICATION_QUIZ_FIELD_ALMOST_FINISHED == identifier;

        LocalNotification localNotification = RealmManager.getInstance(DatasourceFactory.getUserSessionManager(context)).getLocalNotification(identifier,when, isDescriptionLabelParameterNotNullable, descriptionLabelParameter);

        if (localNotification != null && localNotification.getObjectIds() != null && !localNotification.getObjectIds().isEmpty()) {
            if (!localNotification.getObjectIds().contains(contentId)) {
                // Copies the ids into a new ArrayList and sets it back, rather than adding to the
                // list returned by the record.
                List<String> listOfAllObjectIds = new ArrayList<>(localNotification.getObjectIds());
                listOfAllObjectIds.add(contentId);

                localNotification.setObjectIds(listOfAllObjectIds);
                RealmManager.getInstance(DatasourceFactory.getUserSessionManager(context)).storeLocalNotiication(localNotification);
            }
        } else {
            // New record: the type is stored as the identifier's decimal string, for example
            // "5000", so restore can parse it back. The field types are marked unique per hour
            // before the record is saved and the alarm is armed.
            localNotification = new LocalNotification(String.valueOf(identifier), when);
            localNotification.setDescriptionLabelParameter(descriptionLabelParameter);
            localNotification.setObjectIds(new ArrayList<>());
            localNotification.getObjectIds().add(contentId);
            localNotification.setUniquePerHour(isDescriptionLabelParameterNotNullable);
            RealmManager.getInstance(DatasourceFactory.getUserSessionManager(context)).storeLocalNotiication(localNotification);
            createLocalNotificationForTime(identifier, contentId, when, descriptionLabelParameter);
        }
    }

    /**
     * Content-based alarm with the content id and description parameter as extras. The request
     * code is the type identifier, so two records of the same type share one PendingIntent; arming
     * a second one replaces the first alarm and its extras.
     */
    private void createLocalNotificationForTime(int identifier, String contentId, long when, @Nullable String descriptionLabelParameter) {
        if (!isLocalNotificationEnabled(identifier)) {
            return;
        }

        Intent intent = createNotificationIntent(identifier);
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_PARAMETER_FOR_DESCRIPTION_LABEL, descriptionLabelParameter);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, identifier, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        }
    }

    /**
     * Rebuilds the record's intent, adding extras only where the record has them. Matching ignores
     * extras, so this cancels the alarm for the record's type whatever content it currently
     * carries.
     */
    private void deleteLocalNotificationAlarm(LocalNotification localNotification){

        Integer identifier = Integer.valueOf(localNotification.getTypeIdentifier());
        Intent intent = createNotificationIntent(identifier);

        if(localNotification.getObjectIds() != null && !localNotification.getObjectIds().isEmpty()) {
            intent.putExtra(EXTRA_CONTENT_ID, localNotification.getObjectIds().get(0));
        }
        if(localNotification.getDescriptionLabelParameter() != null) {
            intent.putExtra(EXTRA_PARAMETER_FOR_DESCRIPTION_LABEL, localNotification .getDescriptionLabelParameter());
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, identifier, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(pendingIntent);
    }

    /**
     * Reads the points left before the next level and the points value at the last reminder, both
     * defaulting to -1 when missing. Example: with 40 points left and a stored -1, an alarm is
     * armed 24 hours ahead and 40 is stored. A later call with 40 does nothing. A call with 30
     * re-arms the alarm and stores 30.
     */
    public void scheduleLocalNotificationIncominLevelUp(){

        SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
        int userPointsToNextLevel = sharedPreferences.getInt("com.jaldevan.sharedPrefs.userPointsToNextLevel", -1);
        int llatestNotificationLevelUUserPointsToNextLevel    = sharedPreferences.getInt("com.jaldevan.sharedPrefs.userPointsToNextLevelNextNotification", -1);

        // A missing value (-1) or more than 50 points left cancels the reminder, so it only exists
        // in the range 0..50.
        if(userPointsToNextLevel > INCOMING_LEVELUP_UP_POINTS || userPointsToNextLevel < 0){
            deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_INCOMING_LEVELUP);
            return;
        }

        if(llatestNotificationLevelUUserPointsToNextLevel != userPointsToNextLevel){
            long when = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);

            deleteLocalNotificationAlarm(LOCAL_NOTIFICATION_INCOMING_LEVELUP);
            createLocalNotificationForTime(LOCAL_NOTIFICATION_INCOMING_LEVELUP, when);
            // commit() writes synchronously, so the stored value is in place before the method
            // returns and the next call sees it.
            sharedPreferences.edit().putInt("com.jaldevan.sharedPrefs.userPointsToNextLevelNextNotification", userPointsToNextLevel).commit();
        }
    }

    /**
     * The request code is ignored: one flavor-wide flag turns every local notification on or off.
     */
    private boolean isLocalNotificationEnabled(int requestCode){
        return FlavorUtils.isLocalNotificationEnabled();
    }
}
