/*
 * Tracks a logged-in user's study time, session count, average session length, day and week
 * streaks and best week, and keeps every counter in one private SharedPreferences file. Bringing
 * the app to the foreground records a start time, handles a week rollover, closes the previous
 * session if the last known activity is at least an hour old, starts a repeating one-minute tick
 * on a Handler and then updates the streaks. Each tick adds the time elapsed since
 * lastUsedForegroundTime to the week, session and total durations, moves that marker to now,
 * stores the last known activity time, checks for a new week and posts a StatsUpdatedEvent.
 * Backgrounding cancels the tick and credits the final interval. One shared instance is created
 * lazily through getInstance.
 */
package com.jaldevan.balthazar.android.core.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.StatsUpdatedEvent;
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.utils.CalendarUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * We maintain a cache of stats using SharedPreferences as datasource.
 */
@Deprecated
public final class StatsManager implements IStatsManager {

    /**
     * Gap that separates two sessions: with a last tick at 10:00, reopening at 10:59 continues the
     * session, while reopening at 11:00 ends it and counts a new one.
     */
    private static final long INTERVAL_BETWEEN_SESSIONS_MS = TimeUnit.HOURS.toMillis(1L);
    /**
     * Period of the repeating tick; time since the last tick is only stored when the next tick or
     * stopStudyTimer runs.
     */
    private static final long TIMER_INTERVAL_IN_MS = TimeUnit.MINUTES.toMillis(1L);

    private static final boolean DEBUG = false;

    /**
     * One file for every user; only the suffix added by getKeyForUser keeps users' counters apart.
     */
    private static final String SHARED_PREFERENCES_CACHE_NAME = "com.jaldevan.balthazar.android.core.statsPrefs";

    private static final String KEY_TOTAL_SESSION_DURATION = "TOTAL_SESSION_DURATION";
    private static final String KEY_CURRENT_SESSION_DURATION = "CURRENT_SESSION_DURATION";
    private static final String KEY_STREAK_DAYS_CURRENT = "STREAK_DAYS_CURRENT";
    private static final String KEY_STREAK_WEEK_CURRENT = "STREAK_WEEK_CURRENT";
    private static final String KEY_LAST_DAY_OPENED = "LAST_DAY_OPENED";
    private static final String KEY_LAST_SESSION_KNOWN_DATE = "LAST_SESSION_KNOWN_DATE";
    private static final String KEY_SESSIONS_COUNT = "SESSIONS_COUNT";
    private static final String KEY_SESSION_AVERAGE_DURATION = "ESSION_AVERAGE_DURATION";
    private static final String KEY_BEST_WEEK_STREAK = "BEST_WEEK_STREAK";
    private static final String KEY_BEST_WEEK_TOTAL_DURATION = "BEST_WEEK_TOTAL_DURATION";
    private static final String KEY_CURRENT_WEEK_STREAK = "CURRENT_WEEK_STREAK";
    private static final String KEY_CURRENT_WEEK_TOTAL_DURATION = "CURRENT_WEEK_TOTAL_DURATION";
    private static final String KEY_CURRENT_WEEK_NUMBER = "CURRENT_WEEK_NUMBER";

    /**
     * Created on the first getInstance call; later calls return it and ignore their arguments.
     */
    private static StatsManager sInstance;

    /**
     * In-memory start of the foreground interval not yet credited; each accumulation adds now
     * minus this value, then moves it to now. It is not persisted.
     */
    private long lastUsedForegroundTime;

    private IContentDatasource contentDatasource;
    private final UserSessionManager userSessionManager;

    private Context context;
    private SharedPreferences sharedPreferences;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * instance, so construction needs a thread with a Looper, and ticks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Tick body: the finally block reschedules even when the update throws, so the chain only
     * stops through removeCallbacks in stopTimer.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                updateLastSessionKnownDate();
            } finally {
                handler.postDelayed(timerRunnable, TIMER_INTERVAL_IN_MS);
            }
        }
    };

    /**
     * Not synchronized; the first caller's context, datasource and session manager are the ones
     * kept.
     */
    public static StatsManager getInstance(Context context, IContentDatasource contentDatasource, UserSessionManager userSessionManager) {
        if (sInstance == null) {
            sInstance = new StatsManager(context, contentDatasource, userSessionManager);
        }
        return sInstance;
    }

    private StatsManager(Context context, IContentDatasource contentDatasource, UserSessionManager userSessionManager) {
        this.contentDatasource = contentDatasource;
        this.userSessionManager = userSessionManager;
        // Keeps the application context so the long-lived singleton does not retain the caller's
        // activity.
        this.context = context.getApplicationContext();
        // The field is still null here, so the helper opens the preferences file and caches it.
        this.sharedPreferences = getSharedPreferencesInternal(this.context);
    }

    @Override
    public void onAppForeground() {
        startStudyTimer();
    }

    @Override
    public void onAppBackground() {
        stopStudyTimer();
    }

    @Override
    public void startStudyTimer() {
        // Nothing is recorded while logged out, since every key may depend on the logged user.
        if (userSessionManager.isLoggedIn()) {
            lastUsedForegroundTime = System.currentTimeMillis();

            // Runs first so a week rollover is closed out, with its best-week check and resets,
            // before the session and streak updates.
            isSameWeek(lastUsedForegroundTime);

            // Because lastUsedForegroundTime was just set to now, ending a stale session here
            // credits almost no time; it only counts the session, refreshes the average and zeroes
            // the session duration.
            startSessionIfNeeded();

            // Runs the first tick immediately, which stores the last known activity time, and
            // schedules the next one a minute later.
            startTimer();

            increaseStreak();
        }
    }

    @Override
    public void stopStudyTimer() {
        // Cancels pending ticks first, then credits the time since the last tick and stamps the
        // last-open time.
        if (userSessionManager.isLoggedIn()) {
            stopTimer();
            updateLastSessionKnownDate();
            saveLastOpen();
        }
    }

    @Override
    public void startTracking() {
        startStudyTimer();
    }

    /**
     * Unlike the foreground and background paths, this checks no login and always counts the
     * current session as ended.
     */
    @Override
    public void stopTracking() {
        stopTimer();
        endSession();
    }

    /**
     * commit writes synchronously on the calling thread.
     */
    private void saveLastOpen() {
        sharedPreferences.edit().putLong(getKeyForUser(KEY_LAST_DAY_OPENED), System.currentTimeMillis()).commit();
    }

    /**
     * With nothing stored, the current time is returned, so a first-ever call is treated as opened
     * today and increments no streak.
     */
    private long getLastOpened() {
        return sharedPreferences.getLong(getKeyForUser(KEY_LAST_DAY_OPENED), System.currentTimeMillis());
    }

    /**
     * Day streak: last open yesterday with a streak of 3 gives 4, three days ago resets to 1,
     * today changes nothing. Week streak: previous week adds 1, older resets to 1, same week
     * changes nothing. The week-streak-in-days counter follows the day rules.
     */
    private void increaseStreak() {
        long lastOpened = getLastOpened();

        // No streak yet. Start one.
        if (getCurrentStreakInDays() < 1) {
            // Each put is committed on its own, so a crash between commits can leave the counters
            // partly updated.
            sharedPreferences.edit().putInt(getKeyForUser(KEY_STREAK_DAYS_CURRENT), 1).commit();
            sharedPreferences.edit().putInt(getKeyForUser(KEY_STREAK_WEEK_CURRENT), 1).commit();
            sharedPreferences.edit().putInt(getKeyForUser(KEY_CURRENT_WEEK_STREAK), 1).commit();
        }

        // Holds the last-open time, not the current time.
        DateTime now = new DateTime(lastOpened);
        if (!CalendarUtils.isToday(now)) {
            if (CalendarUtils.isYesterday(now)) {
                // The user opened the app yesterday. Streak goes up by 1 !
                int actualStreak = getCurrentStreakInDays() + 1;
                sharedPreferences.edit().putInt(getKeyForUser(KEY_STREAK_DAYS_CURRENT), actualStreak).commit();

                actualStreak = getCurrentWeekStreak() + 1;
                sharedPreferences.edit().putInt(getKeyForUser(KEY_CURRENT_WEEK_STREAK), actualStreak).commit();
            } else {
                // The user last opened the app before yesterday. Streak goes back to 1 day.
                sharedPreferences.edit().putInt(getKeyForUser(KEY_STREAK_DAYS_CURRENT), 1).commit();
                sharedPreferences.edit().putInt(getKeyForUser(KEY_CURRENT_WEEK_STREAK), 1).commit();
            }
        }

        if (!CalendarUtils.isSameWeek(now)) {
            if (CalendarUtils.isPreviousWeek(now)) {
                // The user opened the app in the previous week. Streak in weeks goes up by 1 !
                int actualStreak = getCurrentStreakInWeeks() + 1;
                sharedPreferences.edit().putInt(getKeyForUser(KEY_STREAK_WEEK_CURRENT), actualStreak).commit();
            } else {
                // The user last opened the app before the previous week. Streak in weeks goes back to 1.
                sharedPreferences.edit().putInt(getKeyForUser(KEY_STREAK_WEEK_CURRENT), 1).commit();
            }
        }

        // Stamps now as last open, so a second call on the same day changes no streak.
        saveLastOpen();
        log("Current streak in days :" + getCurrentStreakInDays());
        log("Current streak in weeks :" + getCurrentStreakInWeeks());
        log("Current week : streak in days :" + getCurrentWeekStreak());
    }

    /**
     * A missing last-known timestamp defaults to now, giving a difference near zero, so the first
     * start is treated as the same session.
     */
    private boolean checkIsSameSession() {
        long timeFromLastSessionKnownDate = System.currentTimeMillis() - getLastSessionKnownDate();
        return timeFromLastSessionKnownDate < INTERVAL_BETWEEN_SESSIONS_MS;
    }

    private void startSessionIfNeeded() {
        if (!checkIsSameSession()) {
            endSession();
        }
    }

    /**
     * All three durations must be credited with the same now before lastUsedForegroundTime moves,
     * since each computes its delta from that marker.
     */
    private void endSession() {
        final long now = System.currentTimeMillis();
        addCurrentForegroundTimeToCurrentWeekStudyTime(now);
        addCurrentForegroundTimeToCurrentSessionDuration(now);
        addCurrentForegroundTimeToTotalStudyTime(now);
        lastUsedForegroundTime = now;
        log("Session ended - duration = " + printDuration(getCurrentSessionDurationMillis()));

        // The average is computed with the count read before this increment: a total of 90 minutes
        // with a stored count of 3 stores an average of 30 minutes while the count becomes 4.
        int actualSessionsCount = getSessionsCount();
        sharedPreferences.edit().putInt(getKeyForUser(KEY_SESSIONS_COUNT), actualSessionsCount + 1).commit();
        updateAverageSessionDuration(actualSessionsCount);

        // Zeroed after the log call so the log still shows the ended session's length.
        sharedPreferences.edit().putLong(getKeyForUser(KEY_CURRENT_SESSION_DURATION), 0L).commit();
    }

    private void updateAverageSessionDuration(int sessionCount) {
        // Clamps to 1 to avoid division by zero; the count's default of 1 means the first ended
        // session divides by 1.
        if (sessionCount < 1) {
            sessionCount = 1;
        }
        long average = getTotalStudyTimeMillis() / sessionCount;
        sharedPreferences.edit().putLong(getKeyForUser(KEY_SESSION_AVERAGE_DURATION), average).commit();
        log("Average session duration  = " + printDuration(getSessionAverageDurationMillis()) + " over " + sessionCount +  " sessions ");
    }

    /**
     * Compares only the Joda week-of-weekyear number (1 to 53), so 0 marks "nothing stored yet"
     * and the year is not considered.
     */
    private void isSameWeek(final long now) {
        LocalDate localDate = new LocalDate(now);
        int weekNumber = localDate.getWeekOfWeekyear();

        int actualWeekNumber = getCurrentWeekNumber();
        if (actualWeekNumber == 0) {
            // No week stored yet. Let's start counting !
            sharedPreferences.edit().putInt(getKeyForUser(KEY_CURRENT_WEEK_NUMBER), weekNumber).commit();
        } else if (weekNumber != actualWeekNumber) {
            // new week
            onWeekChanged();
            // Stored after onWeekChanged so that method still sees the old week's counters.
            sharedPreferences.edit().putInt(getKeyForUser(KEY_CURRENT_WEEK_NUMBER), weekNumber).commit();
        }
    }

    private int getCurrentWeekNumber() {
        return sharedPreferences.getInt(getKeyForUser(KEY_CURRENT_WEEK_NUMBER), 0);
    }

    /**
     * Records the ending week as best only when its time is positive and strictly above the stored
     * best, then clears the week counters.
     */
    private void onWeekChanged() {

        long weekTime = getCurrentWeekStudyTimeMillis();
        log("Week ended, week duration was  : " + printDuration(weekTime));
        log("Week ended, week streak was  : " + getCurrentWeekStreak());

        float bestWeekTime = getBestWeekStudyTimeMillis();
        if (weekTime > 0) {
            if (weekTime > bestWeekTime) {
                log("Best week changed because study time improved : " + weekTime);
                sharedPreferences.edit().putLong(getKeyForUser(KEY_BEST_WEEK_TOTAL_DURATION), getCurrentWeekStudyTimeMillis()).commit();
                sharedPreferences.edit().putInt(getKeyForUser(KEY_BEST_WEEK_STREAK), getCurrentWeekStreak()).commit();

            }
        }

        // Reset the week counters for the new week
        increaseStreak();
        sharedPreferences.edit().putInt(getKeyForUser(KEY_CURRENT_WEEK_STREAK), 1).commit();

        sharedPreferences.edit().putLong(getKeyForUser(KEY_CURRENT_WEEK_TOTAL_DURATION), 0L).commit();
    }

    /**
     * A negative result, for example after the clock moves backward, is not written, and the
     * previous total stays.
     */
    private long addCurrentForegroundTimeToTotalStudyTime(final long now) {
        long foregroundTimeSinceLastSessionKnownDate = now - lastUsedForegroundTime;
        long totalStudyTimeMillis = getTotalStudyTimeMillis() + foregroundTimeSinceLastSessionKnownDate;
        if (totalStudyTimeMillis >= 0L) {
            sharedPreferences.edit().putLong(getKeyForUser(KEY_TOTAL_SESSION_DURATION), totalStudyTimeMillis).commit();
        }

        return totalStudyTimeMillis;
    }

    /**
     * Same delta rule as the total; the session value returns to 0 only in endSession.
     */
    private long addCurrentForegroundTimeToCurrentSessionDuration(final long now) {
        long foregroundTimeSinceLastSessionKnownDate = now - lastUsedForegroundTime;
        long currentSessionStudyTime = getCurrentSessionDurationMillis() + foregroundTimeSinceLastSessionKnownDate;
        if (currentSessionStudyTime >= 0L) {
            sharedPreferences.edit().putLong(getKeyForUser(KEY_CURRENT_SESSION_DURATION), currentSessionStudyTime).commit();
        }

        return currentSessionStudyTime;
    }

    /**
     * Same delta rule; the week value returns to 0 only in onWeekChanged.
     */
    private long addCurrentForegroundTimeToCurrentWeekStudyTime(final long now) {
        long foregroundTimeSinceLastSessionKnownDate = now - lastUsedForegroundTime;
        long totalWeekStudyTimeMillis = getCurrentWeekStudyTimeMillis() + foregroundTimeSinceLastSessionKnownDate;
        if (totalWeekStudyTimeMillis >= 0L) {
            sharedPreferences.edit().putLong(getKeyForUser(KEY_CURRENT_WEEK_TOTAL_DURATION), totalWeekStudyTimeMillis).commit();
        }

        return totalWeekStudyTimeMillis;
    }

    /**
     * Defaults to now, so an absent key reads as activity just now.
     */
    private long getLastSessionKnownDate() {
        return sharedPreferences.getLong(getKeyForUser(KEY_LAST_SESSION_KNOWN_DATE), System.currentTimeMillis());
    }

    /**
     * Runs the first tick synchronously; calling this twice without stopTimer schedules two
     * chains, and removeCallbacks drops every pending post of the runnable.
     */
    private void startTimer() {
        timerRunnable.run();
    }

    private void stopTimer() {
        handler.removeCallbacks(timerRunnable);
    }

    /**
     * Credits time up to now before the week check, so the minutes before a rollover count toward
     * the old week and its best-week comparison.
     */
    private void updateLastSessionKnownDate() {
        long now = System.currentTimeMillis();
        log("updating last known session date timestamp = " + now);
        addCurrentForegroundTimeToCurrentWeekStudyTime(now);
        addCurrentForegroundTimeToCurrentSessionDuration(now);
        addCurrentForegroundTimeToTotalStudyTime(now);
        lastUsedForegroundTime = now;
        // This stored time is what checkIsSameSession measures the one-hour gap against on the
        // next start.
        sharedPreferences.edit().putLong(getKeyForUser(KEY_LAST_SESSION_KNOWN_DATE), now).commit();
        log("Current session - duration = " + printDuration(getCurrentSessionDurationMillis()));
        log("Current week - duration = " + printDuration(getCurrentWeekStudyTimeMillis()));

        isSameWeek(now);
        // Posted on every tick and every stop, so subscribers are notified about once a minute
        // while in the foreground.
        EventBus.getDefault().post(new StatsUpdatedEvent());
    }

    @Override
    public long getTotalStudyTimeMillis() {
        // Clamps to zero so a negative stored value never reaches callers.
        return Math.max(0L, sharedPreferences.getLong(getKeyForUser(KEY_TOTAL_SESSION_DURATION), 0L));
    }

    @Override
    public long getTotalStudyTimeMillisCompat() {
        return getTotalStudyTimeMillis();
    }

    @Override
    public int getCurrentStreakInDays() {
        return sharedPreferences.getInt(getKeyForUser(KEY_STREAK_DAYS_CURRENT), 0);
    }

    @Override
    public int getCurrentStreakInWeeks() {
        // Defaults to 1 week when nothing is stored, unlike the day streak, which defaults to 0.
        return sharedPreferences.getInt(getKeyForUser(KEY_STREAK_WEEK_CURRENT), 1);
    }

    @Override
    public long getCurrentSessionDurationMillis() {
        return Math.max(0L, sharedPreferences.getLong(getKeyForUser(KEY_CURRENT_SESSION_DURATION), 0L));
    }

    @Override
    public int getSessionsCount() {
        // Defaults to 1, which is also the divisor of the first average computed.
        return sharedPreferences.getInt(getKeyForUser(KEY_SESSIONS_COUNT), 1);
    }

    @Override
    public long getSessionAverageDurationMillis() {
        return Math.max(0L, sharedPreferences.getLong(getKeyForUser(KEY_SESSION_AVERAGE_DURATION), 0L));
    }

    /**
     * Returns the current week streak in days. If the streak is >7 day, 7 is returned as there is no more to earn.
     * @return the streak
     */
    @Override
    public int getCurrentWeekStreak() {
        return Math.min(sharedPreferences.getInt(getKeyForUser(KEY_CURRENT_WEEK_STREAK), 0), 7);
    }

    @Override
    public long getCurrentWeekStudyTimeMillis() {
        return Math.max(0L, sharedPreferences.getLong(getKeyForUser(KEY_CURRENT_WEEK_TOTAL_DURATION), 0L));
    }

    @Override
    public int getBestWeekStreak() {
        // Capped at 7 like the current week streak it is copied from.
        return Math.min(sharedPreferences.getInt(getKeyForUser(KEY_BEST_WEEK_STREAK), 0), 7);
    }

    @Override
    public long getBestWeekStudyTimeMillis() {
        return Math.max(0L, sharedPreferences.getLong(getKeyForUser(KEY_BEST_WEEK_TOTAL_DURATION), 0L));
    }

    /**
     * Sums correct and total counts over every discipline: 30 correct of 120 gives 25.0, and an
     * empty map or a zero total gives 0.
     */
    @Override
    public float getGlobalPercentReady() {
        int nbOfCorrectAnswers = 0;
        int nbOfTotalQuestions = 0;
        for (CategoryWithIconContentProgression content : contentDatasource.getResultsByDiscipline().values()) {
            nbOfCorrectAnswers += content.numberOfContentCorrect();
            nbOfTotalQuestions += content.numberOfContentTotal();
        }

        float readyPercent = 0f;
        if (nbOfTotalQuestions > 0) {
            readyPercent = (nbOfCorrectAnswers * 100f) / (float)nbOfTotalQuestions;
        }
        log("Ready : correct answers : " + nbOfCorrectAnswers + " over " + nbOfTotalQuestions + " questions = " + readyPercent);

        return readyPercent;
    }

    @Override
    public String getReadyLabel() {
        return context.getString(R.string.statsScreen_ready_default);
    }

    @Override
    public void clear() {
        // Wipes the whole file, including every user's suffixed keys; lastUsedForegroundTime in
        // memory is left as it is.
        getSharedPreferencesInternal(context).edit().clear().commit();
    }

    @Override
    public String printDuration(long duration) {
        // 3,723,000 ms prints as 01:02:03; hours do not wrap, so 25 hours prints as 25:00:00.
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1));
    }

    private void log(String message) {
    }

    private SharedPreferences getSharedPreferencesInternal(Context context) {
        // Returns the cached instance after the first open, ignoring the context passed on later
        // calls.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CACHE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * In the Cahier flavor, suffixes the key with the logged user id so that stats are kept per user.
     *
     * @param key the key
     * @return the key for user
     */
    private String getKeyForUser(String key) {
        // Outside that flavor, or with no logged user or an empty id, the bare key is used and its
        // value is shared by everyone on the device.
        if (FlavorUtils.isAppCahier()) {
            User user = userSessionManager.getLoggedUser();
            if (user != null
                    && !TextUtils.isEmpty(user.id())) {
                return key + "_" + user.id();
            }
        }
        return key;
    }

    /**
     * Not supported, always returns null.
     * @param dailyStats
     * @param weeklyDailyStats
     * @return null
     */
    @Override
    public Pair<Integer, Integer> getCurrentWeekStats(@Nullable List<CoachingDayStats> dailyStats, @Nullable Map<DateTime, List<CoachingDayStats>> weeklyDailyStats) {
        return null;
    }

    /**
     * Not supported, always returns null.
     * @return null
     */
    @Override
    public List<CoachingDayStats> getDayStats() {
        return null;
    }

    /**
     * Not supported, always returns null.
     * @return null
     */
    @Override
    public Pair<Integer, Integer> getDaysOfWeekStudied() {
        return null;
    }

    /**
     * Not supported, always returns null.
     * @param stats
     * @return null
     */
    @Override
    public Map<DateTime, List<CoachingDayStats>> groupByMonth(List<CoachingDayStats> stats) {
        return null;
    }

    /**
     * Not supported, always returns null.
     * @param stats
     * @return null
     */
    @Override
    public Map<DateTime, List<CoachingDayStats>> groupByWeek(List<CoachingDayStats> stats) {
        return null;
    }

    @Override
    public void saveOngoingDayStats() {

    }
}
