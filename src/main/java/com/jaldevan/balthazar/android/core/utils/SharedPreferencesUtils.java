package com.jaldevan.balthazar.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Typed access to the values the app keeps in its default shared preferences: application
 * registration keys, usage counters, flags about the synchronized content and user choices.
 */
public class SharedPreferencesUtils {

    private static final String PREFIX = "com.jaldevan.balthazar.android.core.sharedPrefs.";

    // Application registration
    private static final String KEY_ADAM_API_KEY = PREFIX + "apiKeyAdam";
    private static final String KEY_PARENT_ADAM_API_KEY = PREFIX + "parentApiKeyAdam";
    /**
     * Also read directly by AdsManager.
     */
    private static final String KEY_ADAM_APP_ID = PREFIX + "appIdAdam";
    private static final String KEY_NEED_APPLICATION_REGISTRATION = PREFIX + "needApplicationRegistration";
    private static final String KEY_MULTI_APP_ID = PREFIX + "multiAppId";

    // Daily goal
    private static final String KEY_DAILY_GOAL_POINTS = PREFIX + "dailyGoalPoints";
    private static final String KEY_DAILY_GOAL_POINTS_DAY = PREFIX + "dailyGoalPointsDay";
    private static final String KEY_DAILY_GOAL_REACHED_DAY = PREFIX + "dailyGoalReachedDay";

    // Counters
    private static final String KEY_APP_OPENED = PREFIX + "appOpened";
    private static final String KEY_APP_OPENED_SINCE_FIRST_QUIZ_FINISHED = PREFIX + "appOpenedSinceFirstQuizFinished";
    private static final String KEY_FIRST_QUIZ_FINISHED = PREFIX + "firstQuizFinished";
    private static final String KEY_HOME_DISPLAYED_COUNT = PREFIX + "homeDisplayedCount";
    private static final String KEY_LAST_KNOWN_DISCIPLINE_COUNT = PREFIX + "lastKnownDisciplineCount";

    // Flags
    private static final String KEY_RGPD_DIALOG_DISPLAYED = PREFIX + "rgpdDialogDisplayed";
    private static final String KEY_VIDEO_INTRO_DISPLAYED = PREFIX + "videoIntroDisplayed";
    private static final String KEY_LAST_USER_EMAIL_USED = PREFIX + "lastUserEmailUsed";
    private static final String KEY_HAS_COURSE_AND_QUIZ = PREFIX + "hasCourseAndQuiz";
    private static final String KEY_HAS_JOB_LIST = PREFIX + "hasJobList";
    private static final String KEY_HAS_PARTNERS = PREFIX + "hasPartners";
    private static final String KEY_DISPLAY_WELCOME_CONTENT = PREFIX + "displayWelcomeContent";
    private static final String KEY_DISPLAY_PROFILE_CONTENT = PREFIX + "displayProfileContent";

    // Training planning
    private static final String KEY_TRAINING_PLANNING_DAYS = PREFIX + "trainingPlanningDays";
    private static final String KEY_TRAINING_PLANNING_TIME = PREFIX + "trainingPlanningTime";

    private static final String DAY_FORMAT = "yyyy-MM-dd";

    private static volatile SharedPreferencesUtils instance = null;

    private final SharedPreferences sharedPreferences;

    public static SharedPreferencesUtils getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (SharedPreferencesUtils.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The default shared preferences of the application, also used directly by classes keeping
     * their own keys.
     */
    public static SharedPreferences getSharedPreferences(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    private SharedPreferencesUtils(@NonNull Context appContext) {
        this.sharedPreferences = getSharedPreferences(appContext);
    }

    //region Application registration

    @Nullable
    public String getAdamApiKey() {
        return sharedPreferences.getString(KEY_ADAM_API_KEY, null);
    }

    public void setAdamApiKey(String apiKey) {
        sharedPreferences.edit().putString(KEY_ADAM_API_KEY, apiKey).apply();
    }

    @Nullable
    public String getParentAdamApiKey() {
        return sharedPreferences.getString(KEY_PARENT_ADAM_API_KEY, null);
    }

    /**
     * Null until the application has been registered.
     */
    @Nullable
    public String getAdamAppId() {
        return sharedPreferences.getString(KEY_ADAM_APP_ID, null);
    }

    public void setAdamAppId(String appId) {
        sharedPreferences.edit().putString(KEY_ADAM_APP_ID, appId).apply();
    }

    public void setNeedApplicationRegistration(boolean needRegistration) {
        sharedPreferences.edit().putBoolean(KEY_NEED_APPLICATION_REGISTRATION, needRegistration).apply();
    }

    /**
     * True until a registration succeeded.
     */
    public boolean isRegistrationNeeded() {
        return sharedPreferences.getBoolean(KEY_NEED_APPLICATION_REGISTRATION, true);
    }

    /**
     * Keeps the values of the configuration read later without it; a null configuration clears
     * them.
     */
    public void saveAppConfiguration(@Nullable AppConfigurations appConfigurations) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (appConfigurations != null && appConfigurations.appId() != null) {
            editor.putString(KEY_MULTI_APP_ID, appConfigurations.appId());
        } else {
            editor.remove(KEY_MULTI_APP_ID);
        }
        editor.apply();
    }

    /**
     * Application id of the last saved configuration.
     */
    @Nullable
    public String getMultiAppId() {
        return sharedPreferences.getString(KEY_MULTI_APP_ID, null);
    }

    //endregion

    //region Daily goal

    /**
     * Points earned on the day of getDailyGoalDay. With onlyToday, points stored for another day
     * count as 0.
     */
    public float getDailyGoalPoints(boolean onlyToday) {
        if (onlyToday && !getDailyGoalDay().equals(sharedPreferences.getString(KEY_DAILY_GOAL_POINTS_DAY, null))) {
            return 0f;
        }
        return sharedPreferences.getFloat(KEY_DAILY_GOAL_POINTS, 0f);
    }

    /**
     * Stores the points earned today, which getDailyGoalPoints reads.
     */
    public void setDailyGoalPoints(float points) {
        sharedPreferences.edit()
                .putFloat(KEY_DAILY_GOAL_POINTS, points)
                .putString(KEY_DAILY_GOAL_POINTS_DAY, getDailyGoalDay())
                .apply();
    }

    /**
     * The current day, as "yyyy-MM-dd", which the daily goal refers to.
     */
    @NonNull
    public String getDailyGoalDay() {
        return new SimpleDateFormat(DAY_FORMAT, Locale.US).format(new Date());
    }

    /**
     * True when the daily goal was already reached today.
     */
    public boolean isDailyGoalReached() {
        return getDailyGoalDay().equals(sharedPreferences.getString(KEY_DAILY_GOAL_REACHED_DAY, null));
    }

    /**
     * Marks the daily goal as reached for today.
     */
    public void setDailyGoalReached() {
        sharedPreferences.edit().putString(KEY_DAILY_GOAL_REACHED_DAY, getDailyGoalDay()).apply();
    }

    //endregion

    //region Counters

    /**
     * Counts one more opening of the application and returns the new count, 1 being the first.
     */
    public int increaseAppOpened() {
        int appOpened = sharedPreferences.getInt(KEY_APP_OPENED, 0) + 1;
        sharedPreferences.edit().putInt(KEY_APP_OPENED, appOpened).apply();
        return appOpened;
    }

    /**
     * Openings are only counted once a first quiz was finished.
     */
    public void increaseAppOpenedSinceFirstQuizFinished() {
        if (sharedPreferences.getBoolean(KEY_FIRST_QUIZ_FINISHED, false)) {
            sharedPreferences.edit()
                    .putInt(KEY_APP_OPENED_SINCE_FIRST_QUIZ_FINISHED, getAppOpenedSinceFirstQuizFinishedCount() + 1)
                    .apply();
        }
    }

    public int getAppOpenedSinceFirstQuizFinishedCount() {
        return sharedPreferences.getInt(KEY_APP_OPENED_SINCE_FIRST_QUIZ_FINISHED, 0);
    }

    /**
     * A quiz was finished: openings are counted from now on.
     */
    public void setReadyAppOpenedCountAfterFirstQuizFinished() {
        sharedPreferences.edit().putBoolean(KEY_FIRST_QUIZ_FINISHED, true).apply();
    }

    /**
     * Restarts the count of openings since the first finished quiz, once the card it triggers was
     * shown.
     */
    public void resetAppOpenedCountForNextTime() {
        sharedPreferences.edit().putInt(KEY_APP_OPENED_SINCE_FIRST_QUIZ_FINISHED, 0).apply();
    }

    public int getHomeDisplayedCount() {
        return sharedPreferences.getInt(KEY_HOME_DISPLAYED_COUNT, 0);
    }

    public void increaseHomeDisplayedCount() {
        sharedPreferences.edit().putInt(KEY_HOME_DISPLAYED_COUNT, getHomeDisplayedCount() + 1).apply();
    }

    public int getLastKnownDisciplineCount() {
        return sharedPreferences.getInt(KEY_LAST_KNOWN_DISCIPLINE_COUNT, 0);
    }

    public void setLastKnownDisciplineCount(int disciplineCount) {
        sharedPreferences.edit().putInt(KEY_LAST_KNOWN_DISCIPLINE_COUNT, disciplineCount).apply();
    }

    //endregion

    //region Flags

    public boolean getRGPDDialogDisplayed() {
        return sharedPreferences.getBoolean(KEY_RGPD_DIALOG_DISPLAYED, false);
    }

    public void setRGPDDialogDisplayed(boolean displayed) {
        sharedPreferences.edit().putBoolean(KEY_RGPD_DIALOG_DISPLAYED, displayed).apply();
    }

    public boolean isVideoIntroDisplayed() {
        return sharedPreferences.getBoolean(KEY_VIDEO_INTRO_DISPLAYED, false);
    }

    public void setVideoIntroDisplayed(boolean displayed) {
        sharedPreferences.edit().putBoolean(KEY_VIDEO_INTRO_DISPLAYED, displayed).apply();
    }

    /**
     * Email of the last logged user, proposed again on the login screen.
     */
    @Nullable
    public String getLastUserEmailUsed() {
        return sharedPreferences.getString(KEY_LAST_USER_EMAIL_USED, null);
    }

    public void setLastUserEmailUsed(String email) {
        sharedPreferences.edit().putString(KEY_LAST_USER_EMAIL_USED, email).apply();
    }

    /**
     * Set by the category synchronization; true until a synchronization said otherwise.
     */
    public boolean hasCourseAndQuiz() {
        return sharedPreferences.getBoolean(KEY_HAS_COURSE_AND_QUIZ, true);
    }

    public void setHasCourseAndQuiz(boolean hasCourseAndQuiz) {
        sharedPreferences.edit().putBoolean(KEY_HAS_COURSE_AND_QUIZ, hasCourseAndQuiz).apply();
    }

    /**
     * True until a synchronization found no job list.
     */
    public boolean hasJobList() {
        return sharedPreferences.getBoolean(KEY_HAS_JOB_LIST, true);
    }

    public void setHasJobList(boolean hasJobList) {
        sharedPreferences.edit().putBoolean(KEY_HAS_JOB_LIST, hasJobList).apply();
    }

    public void setHasPartners(boolean hasPartners) {
        sharedPreferences.edit().putBoolean(KEY_HAS_PARTNERS, hasPartners).apply();
    }

    /**
     * Welcome card of the "in progress" list.
     */
    public boolean displayWelcomeContent() {
        return sharedPreferences.getBoolean(KEY_DISPLAY_WELCOME_CONTENT, true);
    }

    /**
     * Sponsors card of the "in progress" list, shown when the synchronized content has partners.
     */
    public boolean displaySponsorsContent() {
        return sharedPreferences.getBoolean(KEY_HAS_PARTNERS, false);
    }

    /**
     * Profile card of the "in progress" list.
     */
    public boolean displayProfileContent() {
        return sharedPreferences.getBoolean(KEY_DISPLAY_PROFILE_CONTENT, true);
    }

    //endregion

    //region Training planning

    /**
     * Days chosen for training, as Calendar.DAY_OF_WEEK numbers ("1" is Sunday); empty when none.
     */
    @NonNull
    public List<String> getTrainingPlanningDays() {
        String days = sharedPreferences.getString(KEY_TRAINING_PLANNING_DAYS, null);
        if (TextUtils.isEmpty(days)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(days.split(",")));
    }

    public void setTrainingPlanningDays(@Nullable List<String> days) {
        if (days == null || days.isEmpty()) {
            sharedPreferences.edit().remove(KEY_TRAINING_PLANNING_DAYS).apply();
        } else {
            sharedPreferences.edit().putString(KEY_TRAINING_PLANNING_DAYS, TextUtils.join(",", days)).apply();
        }
    }

    /**
     * Time of day chosen for training (hour and minute of the returned calendar), null when none.
     */
    @Nullable
    public Calendar getTrainingPlanningTime() {
        int minutesOfDay = sharedPreferences.getInt(KEY_TRAINING_PLANNING_TIME, -1);
        if (minutesOfDay < 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minutesOfDay / 60);
        calendar.set(Calendar.MINUTE, minutesOfDay % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public void setTrainingPlanningTime(@Nullable Calendar time) {
        if (time == null) {
            sharedPreferences.edit().remove(KEY_TRAINING_PLANNING_TIME).apply();
        } else {
            sharedPreferences.edit().putInt(KEY_TRAINING_PLANNING_TIME, time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE)).apply();
        }
    }

    //endregion
}
