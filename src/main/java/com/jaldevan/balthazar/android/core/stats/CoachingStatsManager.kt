/*
 * Tracks how long the signed-in user studies while the app is in the foreground and turns that
 * time into daily coaching stats. A main-thread Handler runs a runnable every 30 seconds that adds
 * the interval to an in-memory counter. checkIfSameDay then rolls the streak over and, on a new
 * day, stores the previous day's CoachingDayStats through the content datasource before the
 * counter is added to the per-day and total durations in SharedPreferences. Timing starts only
 * after startTracking has set the synced flag and the user is logged in. On the read side,
 * getDayStats merges stored stats with an entry for today, and groupBy, getFilledDayStats and
 * getRangeDates shape them into weeks or months for progress and goal figures.
 */
package com.jaldevan.balthazar.android.core.stats

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.core.util.Pair
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource
import com.jaldevan.balthazar.android.core.datasources.events.StatsUpdatedEvent
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective
import com.jaldevan.balthazar.android.core.session.UserSessionManager
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter
import com.jaldevan.balthazar.android.core.utils.TextUtils
import com.jaldevan.balthazar.android.core.utils.comparators.DayStatsComparator
import com.jaldevan.balthazar.android.utils.CalendarUtils
import com.jaldevan.balthazar.android.utils.FlavorUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.LocalDateTime
import timber.log.Timber

/**
 * Created only through getInstance, because the constructor is private. Every preference key it
 * reads or writes goes through getKeyForUser.
 */
class CoachingStatsManager private constructor(
    context: Context,
    private val contentDatasource: IContentDatasource,
    private val userSessionManager: UserSessionManager) : IStatsManager {

    /**
     * Assigned in init through getSharedPreferencesInternal before any public method can run,
     * which is why most members dereference it with !!.
     */
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Only the application context is kept, so the long-lived singleton does not hold on to an
     * activity.
     */
    private val context: Context = context.applicationContext

    /**
     * Bound to the main looper, so every timer tick and the counters it updates run on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Adds the elapsed interval to the study time, then schedules itself again
    private val studyTimerRunnable = object : Runnable {
        // The finally block reposts the runnable even when saving throws, so ticks continue until
        // stopStudyTimer removes the callbacks.
        override fun run() {
            try {
                // Each tick credits exactly one interval, 30,000 ms, to the pending counter.
                currentStudySessionTimeInMs += TIMER_INTERVAL_IN_MS.toInt()
                addAndSaveStudyTime()
            } finally {
                handler.postDelayed(this, TIMER_INTERVAL_IN_MS)
            }
        }
    }

    /**
     * Holds milliseconds not yet saved to preferences. addAndSaveStudyTime adds it to both the day
     * total and the overall total and then resets it to 0.
     */
    private var currentStudySessionTimeInMs: Int = 0

    /**
     * Set while the timer is posted, so startTracking does not post a second runnable.
     */
    private var trackingTime: Boolean = false

    override fun getTotalStudyTimeMillis(): Long {
        // -1 marks a total that was never stored. Any value of 0 or less triggers a rebuild from
        // the datasource's day stats.
        val duration = sharedPreferences!!.getLong(getKeyForUser(KEY_TOTAL_SESSION_DURATION_V3), -1L)
        if (duration <= 0) {
            return initTotalStudyTimeFirstTime()
        }
        // The stored total is capped at 400 days in milliseconds (34,560,000,000 ms).
        return minOf(max(0, duration), TimeUnit.DAYS.toMillis(400))
    }

    private val lastOpened: Long
        get() = sharedPreferences!!.getLong(getKeyForUser(KEY_LAST_DAY_OPENED), System.currentTimeMillis())

    private val currentDayStudyTimeMillis: Long
        get() = max(0, sharedPreferences!!.getLong(getKeyForUser(KEY_CURRENT_DAY_DURATION), 0L))

    private val mostRecentCoachingDayStats: CoachingDayStats?
        get() {
            val dayStats = getDayStats()
            // Takes the last element of the list that getDayStats has sorted with
            // DayStatsComparator. Returns null when there are no valid stats.
            return if (dayStats.isEmpty()) null else dayStats[dayStats.size - 1]
        }

    private val currentUserGoal: CoachingObjective?
        get() = userSessionManager.userCoachingObjective

    init {
        sharedPreferences = getSharedPreferencesInternal(this.context)
    }

    override fun getTotalStudyTimeMillisCompat(): Long {
        val totalStudyTime = getTotalStudyTimeMillis()
        // The older V2 total is added only when it is positive, and it is capped at 300 days. For
        // example, a V3 total of 1 h plus a V2 total of 2 h gives 3 h.
        val totalV2 = sharedPreferences!!.getLong(getKeyForUser(KEY_TOTAL_SESSION_DURATION_V2), -1L)
        return max(0, if (totalV2 > 0) {
            totalStudyTime + minOf(totalV2, TimeUnit.DAYS.toMillis(300))
        } else totalStudyTime)
    }


    override fun getCurrentWeekStudyTimeMillis(): Long {
        return 0L
    }

    override fun getBestWeekStudyTimeMillis(): Long {
        return 0
    }

    override fun getSessionAverageDurationMillis(): Long {
        return 0
    }

    override fun getSessionsCount(): Int {
        return 0
    }

    override fun getCurrentStreakInDays(): Int {
        // -1 marks a streak that was never stored. In that case the streak is seeded from the most
        // recent day stats' userStreak and saved. If there are no stats, the stored value or 0 is
        // returned.
        val sharedPrefsStreak = sharedPreferences!!.getInt(getKeyForUser(KEY_STREAK_DAYS_CURRENT), -1)
        if (sharedPrefsStreak < 0) {
            // No streak stored yet: get it from most recent stats
            val mostRecentDayStats = mostRecentCoachingDayStats
            if (mostRecentDayStats != null) {
                sharedPreferences!!.edit().putInt(getKeyForUser(KEY_STREAK_DAYS_CURRENT), mostRecentDayStats.userStreak).apply()
                return mostRecentDayStats.userStreak
            }
        }
        return sharedPreferences!!.getInt(getKeyForUser(KEY_STREAK_DAYS_CURRENT), 0)
    }

    override fun getCurrentStreakInWeeks(): Int {
        return 0
    }

    override fun getCurrentWeekStreak(): Int {
        return 0
    }

    override fun getBestWeekStreak(): Int {
        return 0
    }

    @Deprecated("")
    override fun getCurrentSessionDurationMillis(): Long {
        return 0
    }


    /**
     * Percent of correct content across all disciplines. For example, 30 correct out of 120 gives
     * 25.0, and a total of 0 gives 0 instead of dividing by zero.
     */
    override fun getGlobalPercentReady(): Float {
        var numberOfQuestionsCorrect = 0
        var numberOfQuestionsTotal = 0
        val progressionsByDiscipline = contentDatasource.resultsByDiscipline
        for (disciplineProgression in progressionsByDiscipline.values) {
            numberOfQuestionsCorrect += disciplineProgression.numberOfContentCorrect()
            numberOfQuestionsTotal += disciplineProgression.numberOfContentTotal()
        }
        val percentReady = if (numberOfQuestionsTotal > 0) {
            numberOfQuestionsCorrect * 100f / numberOfQuestionsTotal
        } else {
            0f
        }
        log("Ready : correct answers : $numberOfQuestionsCorrect over $numberOfQuestionsTotal questions = $percentReady")
        return percentReady
    }

    override fun getReadyLabel(): String {
        var readyLabel = context.getString(R.string.statsScreen_ready_default)
        return readyLabel
    }

    override fun onAppForeground() {
        startStudyTimer()
    }

    override fun onAppBackground() {
        stopStudyTimer()
    }

    override fun startStudyTimer() {
        sharedPreferences?.let {
            // The timer starts only when startTracking has set the per-user synced flag and a user
            // is logged in. Otherwise the call does nothing.
            val isDataSynced = it.getBoolean(getKeyForUser(KEY_STATS_SYNCED), false)
            if (!isDataSynced || !userSessionManager.isLoggedIn) return
            trackingTime = true
            log("Start study Timer")
            // The first tick fires after one full interval, while checkIfSameDay runs right away
            // so a day change is handled on foreground.
            handler.postDelayed(studyTimerRunnable, TIMER_INTERVAL_IN_MS)
            checkIfSameDay()
        }
    }

    override fun stopStudyTimer() {
        log("Stop study Timer")
        trackingTime = false
        // Pending ticks are removed first. Then addAndSaveStudyTime still runs the day check,
        // saves any pending time and posts the update event, and the last-open time is recorded.
        handler.removeCallbacks(studyTimerRunnable)
        addAndSaveStudyTime()
        saveLastOpen()
    }

    override fun startTracking() {
        sharedPreferences?.let {
            // This key is made per user through getKeyForUser, matching the key startStudyTimer
            // reads.
            it.edit()?.putBoolean(getKeyForUser(KEY_STATS_SYNCED), true)?.commit()
        }
        if (!trackingTime) {
            startStudyTimer()
        }
    }

    override fun stopTracking() {
        stopStudyTimer()
        // clear() empties the whole preferences file, keys of every user included. That also
        // removes the synced flag, so the timer will not restart until startTracking is called
        // again.
        clear()
    }

    private fun saveLastOpen() {
        sharedPreferences!!.edit().putLong(getKeyForUser(KEY_LAST_DAY_OPENED), System.currentTimeMillis()).apply()
    }

    private fun checkIfSameDay() {
        // Read before anything is saved, because saveLastOpen at the end overwrites this key with
        // the current time.
        val lastOpened = lastOpened
        if (getCurrentStreakInDays() < 1) {
            // getCurrentStreakInDays may seed the streak from stored stats. Any value below 1 is
            // raised to 1 because the app is open today.
            sharedPreferences!!.edit().putInt(getKeyForUser(KEY_STREAK_DAYS_CURRENT), 1).apply()
        }
        if (!CalendarUtils.isToday(Date(lastOpened))) {
            // If the app was last opened yesterday, the streak goes up by one. An older date
            // resets it to 1. For example, a last open on Monday 22:00 followed by a check on
            // Tuesday moves a streak of 4 to 5.
            if (CalendarUtils.isYesterday(Date(lastOpened))) {
                val streak = getCurrentStreakInDays() + 1
                sharedPreferences!!.edit().putInt(getKeyForUser(KEY_STREAK_DAYS_CURRENT), streak).apply()
            } else {
                sharedPreferences!!.edit().putInt(getKeyForUser(KEY_STREAK_DAYS_CURRENT), 1).apply()
            }
            // Still reads the old last-open time because saveLastOpen has not run yet. The
            // previous day's stats are therefore dated to that earlier day.
            onDayChanged(this.lastOpened)
        }
        saveLastOpen()
    }

    private fun onDayChanged(lastOpenedTimestamp: Long) {
        val dayDuration = currentDayStudyTimeMillis
        val dayDate = ISO8601DateFormatter.formatDate(Date(lastOpenedTimestamp))
        log("Day ended, day duration was  : " + printDuration(dayDuration) + " for day =" + dayDate)
        // Stored with syncNow true because the day is finished. The day counter is then reset to 0
        // so that later ticks count toward the new day.
        storeNewDayStats(lastOpenedTimestamp, dayDuration, true)
        sharedPreferences!!.edit().putLong(getKeyForUser(KEY_CURRENT_DAY_DURATION), 0).apply()
    }

    private fun storeNewDayStats(lastOpenedTimestamp: Long, currentDayStudyTime: Long, syncNow: Boolean) {
        // Milliseconds are truncated to whole minutes and capped at 1440. For example, 95,000 ms
        // gives 1 minute.
        val minutes = minOf(TimeUnit.MILLISECONDS.toMinutes(currentDayStudyTime), MAX_MINUTES_IN_ONE_DAY)
        val newDayStats = CoachingDayStats().apply {
            day = CalendarUtils.resetToMidnight(Date(lastOpenedTimestamp))
            studyTime = minutes
        }
        val userGoal = currentUserGoal
        // Without a coaching objective the built stats are discarded and nothing reaches the
        // datasource.
        if (userGoal != null) {
            newDayStats.objective = userGoal.value
            newDayStats.minutesPerDay = userGoal.minutesPerDay
            newDayStats.daysPerWeek = userGoal.daysPerWeek
            newDayStats.userStreak = getCurrentStreakInDays()
            newDayStats.userPercentReady = getGlobalPercentReady()

            contentDatasource.addCoachingDayStats(newDayStats, syncNow)
        }
    }

    /**
     * Saves a snapshot of today's running total with syncNow false. Nothing is stored while
     * today's duration is 0.
     */
    override fun saveOngoingDayStats() {
        val currentTimestamp = System.currentTimeMillis()
        val dayDuration = currentDayStudyTimeMillis
        if (dayDuration > 0) {
            val dayDate = ISO8601DateFormatter.formatDate(Date(currentTimestamp))
            log("Current day duration is  : " + printDuration(dayDuration) + " for day =" + dayDate)
            storeNewDayStats(currentTimestamp, dayDuration, false)
        }
    }

    private fun addCurrentTimerTimeToTotalStudyTime(): Long {
        // The new total is written only when it is not negative. The computed value is returned
        // either way.
        val sessionDuration = getTotalStudyTimeMillis() + currentStudySessionTimeInMs
        log("Total duration  = " + printDuration(sessionDuration))
        if (sessionDuration >= 0) {
            sharedPreferences!!.edit().putLong(getKeyForUser(KEY_TOTAL_SESSION_DURATION_V3), sessionDuration).apply()
        }
        return sessionDuration
    }

    private fun addCurrentTimerTimeToCurrentDayStudyTime(): Long {
        val dayDuration = currentDayStudyTimeMillis + currentStudySessionTimeInMs
        log("Total duration for current day = " + printDuration(dayDuration))
        if (dayDuration >= 0) {
            sharedPreferences!!.edit().putLong(getKeyForUser(KEY_CURRENT_DAY_DURATION), dayDuration).apply()
        }
        return dayDuration
    }

    private fun addAndSaveStudyTime() {
        // The day check runs first, so a day that just ended is stored and its counter is reset
        // before the pending interval is credited to the new day.
        checkIfSameDay()
        addCurrentTimerTimeToCurrentDayStudyTime()
        addCurrentTimerTimeToTotalStudyTime()
        currentStudySessionTimeInMs = 0
        // Listeners are told after every save, which includes each 30-second tick.
        EventBus.getDefault().post(StatsUpdatedEvent())
    }

    /**
     * Rebuilds the total from stored day stats. When an entry for today has minutes and nothing is
     * pending, today's counter is seeded first. It returns 0 without writing when the sum is 0, so
     * the next call tries again.
     */
    private fun initTotalStudyTimeFirstTime(): Long {
        val dayStatsFromRemote = contentDatasource.coachingDayStats
        // Before counting TOTAL time, initialize current day count with stats from today if there are any
        try {
            for (savedDayStats in dayStatsFromRemote) {
                if (CalendarUtils.isToday(savedDayStats.day) && currentStudySessionTimeInMs == 0 && savedDayStats.studyTime > 0) {
                    log("Initialized today study time with value fetched from Adam = " + savedDayStats.studyTime)
                    // Reuses the day-add helper by routing the minutes through the pending
                    // counter, then resets it to 0 so the same time is not added to the total as
                    // well.
                    currentStudySessionTimeInMs = TimeUnit.MINUTES.toMillis(savedDayStats.studyTime).toInt()
                    addCurrentTimerTimeToCurrentDayStudyTime()
                    currentStudySessionTimeInMs = 0
                    break
                }
            }
        } catch (e: Exception) {
            Timber.e("Could not init today study time for today from saved stats")
        }

        // Now init total study time from existing stats
        val sumFromStats = sumStudyTime(dayStatsFromRemote)
        if (sumFromStats > 0) {
            // The total is the sum of minutes converted to milliseconds. For example, entries of
            // 10 and 25 minutes give 2,100,000 ms.
            val stats = TimeUnit.MINUTES.toMillis(sumFromStats)
            sharedPreferences!!.edit().putLong(getKeyForUser(KEY_TOTAL_SESSION_DURATION_V3), stats).apply()
            return stats
        }
        return 0
    }

    override fun clear() {
        val sharedPref = getSharedPreferencesInternal(context)
        // Clears the same cached preferences instance that every other method uses.
        sharedPref?.edit()?.clear()?.apply()
    }

    /**
     * Hours are not wrapped at 24. For example, 3,723,000 ms gives "01:02:03" and 90,000,000 ms
     * gives "25:00:00".
     */
    override fun printDuration(durationMs: Long): String {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(durationMs),
                TimeUnit.MILLISECONDS.toMinutes(durationMs) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(durationMs) % TimeUnit.MINUTES.toSeconds(1))
    }

    private fun log(message: String) {
        if (DEBUG) {
            Timber.i(message)
        }
    }

    private fun getSharedPreferencesInternal(context: Context): SharedPreferences? {
        // Creates the private preferences file once and reuses it afterwards.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CACHE_NAME, Context.MODE_PRIVATE)
        }
        return sharedPreferences
    }

    private fun getKeyForUser(property: String): String {
        var key = property
        // The logged-in user's id is appended as a suffix only when FlavorUtils.isAppCahier() is
        // true and the id is not empty. Otherwise every user shares the plain key.
        if (FlavorUtils.isAppCahier()) {
            val loggedUser = userSessionManager.loggedUser
            if (loggedUser != null && !TextUtils.isEmpty(loggedUser.id())) {
                key = property + "_" + loggedUser.id()
            }
        }
        return key
    }

    override fun getDayStats(): MutableList<CoachingDayStats> {
        val dayStatsFromAdam = contentDatasource.coachingDayStats
        // Add current day stats
        val newDayStats = CoachingDayStats().apply {
            day = CalendarUtils.resetToMidnight(Date())
            studyTime = TimeUnit.MILLISECONDS.toMinutes(currentDayStudyTimeMillis)
        }

        val userGoal = currentUserGoal
        if (userGoal != null) {
            newDayStats.objective = userGoal.value
            newDayStats.minutesPerDay = userGoal.minutesPerDay
            newDayStats.daysPerWeek = userGoal.daysPerWeek
            // Today's entry is added only when a goal exists. Without a goal it would be removed
            // by the filter below anyway.
            dayStatsFromAdam.add(newDayStats)
        }

        // Remove day stats with invalid values
        dayStatsFromAdam.removeAll {
            // Entries without an objective or with non-positive goal values are dropped, so
            // callers only see days that have a usable goal.
            it.objective.isEmpty() || it.minutesPerDay <= 0 || it.daysPerWeek <= 0
        }
        Collections.sort(dayStatsFromAdam, DayStatsComparator())
        return dayStatsFromAdam
    }

    override fun groupByMonth(dayStats: List<CoachingDayStats>): Map<DateTime, List<CoachingDayStats>> {
        return groupBy(dayStats, EnumStatPeriodicity.MONTH)
    }

    override fun groupByWeek(dayStats: List<CoachingDayStats>): Map<DateTime, List<CoachingDayStats>> {
        return groupBy(dayStats, EnumStatPeriodicity.WEEK)
    }

    /**
     * Expects dayStats sorted by day and walks them once, starting a new bucket whenever a day
     * falls outside the current week or month. Keys are the week's Monday or the first of the
     * month, and LinkedHashMap keeps them in order.
     */
    private fun groupBy(dayStats: List<CoachingDayStats>?, periodicity: EnumStatPeriodicity): Map<DateTime, List<CoachingDayStats>> {
        val ret = LinkedHashMap<DateTime, List<CoachingDayStats>>()
        if (dayStats == null || dayStats.isEmpty()) {
            return ret
        }
        var currentKey = dayStats[0].getDayAsDateTime()
        if (EnumStatPeriodicity.WEEK == periodicity) {
            currentKey = DateTime(CalendarUtils.getMondayForWeek(currentKey.toDate()))
        } else if (EnumStatPeriodicity.MONTH == periodicity) {
            currentKey = DateTime(CalendarUtils.getFirstDayOfMonth(currentKey.toDate()))
        }
        var currentStats: MutableList<CoachingDayStats> = ArrayList()
        // Placeholder for the first key. It is replaced when that bucket closes or at the end of
        // the loop.
        ret[currentKey] = ArrayList()
        for (i in dayStats.indices) {
            val currentDayStat = dayStats[i]
            if (EnumStatPeriodicity.WEEK == periodicity && CalendarUtils.areInSameWeek(currentKey.toDate(), currentDayStat.day)) {
                currentStats.add(currentDayStat)
            } else if (EnumStatPeriodicity.MONTH == periodicity && CalendarUtils.areInSameMonth(currentKey.toDate(), currentDayStat.day)) {
                currentStats.add(currentDayStat)
            } else {
                // Closes the current bucket and opens one keyed by the new day's period. For
                // example, days Mon 3, Wed 5 and Mon 10 give {Mon 3: [3, 5], Mon 10: [10]}.
                ret[currentKey] = currentStats
                if (EnumStatPeriodicity.WEEK == periodicity) {
                    currentKey = DateTime(CalendarUtils.getMondayForWeek(currentDayStat.day))
                } else if (EnumStatPeriodicity.MONTH == periodicity) {
                    currentKey = DateTime(CalendarUtils.getFirstDayOfMonth(currentDayStat.day))
                }
                currentStats = ArrayList()
                currentStats.add(currentDayStat)
            }
        }
        // The last open bucket is stored here because the loop only stores a bucket when it sees a
        // day outside it.
        ret[currentKey] = currentStats

        return ret
    }

    override fun getDaysOfWeekStudied(): Pair<Int?, Int?> {
        val mondayOfCurrentWeekAsString = CalendarUtils.resetToMidnight(CalendarUtils.getMondayForWeek(Date()))
        // Gap days are filled through the end of this week before grouping, so the current week
        // has a bucket even when some of its days have no stats.
        val groupedStats = groupBy(getFilledDayStats(getDayStats(), EnumStatPeriodicity.WEEK), EnumStatPeriodicity.WEEK)
        // Only keys are week starting Mondays
        val keyForCurrentWeek = DateTime(mondayOfCurrentWeekAsString)
        val currentWeekStats = groupedStats[keyForCurrentWeek]
        // Counts the days of this week with any study time. The result is null when no bucket
        // matches this week's Monday key.
        val daysStudied = currentWeekStats?.filter { it.studyTime > 0 }

        val coachingObjective = currentUserGoal
        // Returns (0, 0) without a goal. Otherwise it returns (days studied, goal days per week),
        // and the first value can be null.
        return if (coachingObjective == null) {
            Pair(0, 0)
        } else Pair(daysStudied?.size, coachingObjective.daysPerWeek)
    }

    override fun getCurrentWeekStats(stats: List<CoachingDayStats>?, groupedStatsByWeek: Map<DateTime, List<CoachingDayStats>>?): Pair<Int, Int> {
        var dayStats = stats
        var groupedStats = groupedStatsByWeek
        if (dayStats == null) {
            dayStats = getDayStats()
        }
        val mondayOfCurrentWeekAsString = CalendarUtils.resetToMidnight(CalendarUtils.getMondayForWeek(Date()))
        if (groupedStats == null) {
            // Regroups from a fresh getDayStats when no grouping is passed in.
            groupedStats = groupBy(getFilledDayStats(getDayStats(), EnumStatPeriodicity.WEEK), EnumStatPeriodicity.WEEK)
        }
        // Only keys are week starting Mondays
        val keyForCurrentWeek = DateTime(mondayOfCurrentWeekAsString)
        val currentWeekStats = groupedStats!![keyForCurrentWeek]
        var currentWeekTimePlayed = 0
        if (currentWeekStats != null && currentWeekStats.isNotEmpty()) {
            currentWeekTimePlayed = Math.round(sumStudyTime(currentWeekStats).toFloat())
        }
        val coachingObjective = currentUserGoal
        var goal = 0
        if (!dayStats.isEmpty() && coachingObjective != null) {
            // The weekly goal is minutesPerDay times daysPerWeek. For example, 20 × 5 gives 100.
            // It stays 0 when there are no stats or no goal.
            goal = coachingObjective.minutesPerDay * coachingObjective.daysPerWeek
        }
        return Pair(currentWeekTimePlayed, goal)
    }

    companion object {
        private const val SHARED_PREFERENCES_CACHE_NAME = "com.jaldevan.balthazar.android.core.statsPrefs"
        private const val KEY_TOTAL_SESSION_DURATION_V3 = "TOTAL_SESSION_DURATION_V3"
        private const val KEY_TOTAL_SESSION_DURATION_V2 = "TOTAL_SESSION_DURATION"
        private const val KEY_CURRENT_DAY_DURATION = "CURRENT_DAY_DURATION"
        private const val KEY_LAST_DAY_OPENED = "LAST_DAY_OPENED"
        private const val KEY_STATS_SYNCED = "KEY_STATS_SYNCED"
        private const val KEY_STREAK_DAYS_CURRENT = "STREAK_DAYS_CURRENT"
        /**
         * 30,000 ms between timer ticks.
         */
        private val TIMER_INTERVAL_IN_MS = TimeUnit.SECONDS.toMillis(30)
        private const val MAX_MINUTES_IN_ONE_DAY = (24 * 60).toLong()
        private const val DEBUG = true

        /**
         * Once the instance exists, later getInstance calls ignore their arguments.
         */
        private var sInstance: CoachingStatsManager? = null

        fun getInstance(context: Context, contentDatasource: IContentDatasource, userSessionManager: UserSessionManager): CoachingStatsManager {
            if (sInstance == null) {
                sInstance = CoachingStatsManager(context, contentDatasource, userSessionManager)
            }
            return sInstance!!
        }

        /**
         * Sums minutes in an Int and returns the sum widened to Long. A null list gives 0.
         */
        fun sumStudyTime(dayStats: List<CoachingDayStats>?): Long {
            var studyTimeCurrentWeek = 0
            if (dayStats != null) {
                for (s in dayStats) {
                    studyTimeCurrentWeek += s.studyTime.toInt()
                }
            }
            return studyTimeCurrentWeek.toLong()
        }

        fun computeGoalForPeriod(dayStats: List<CoachingDayStats>?): Int {
            var periodGoal = 0f
            if (dayStats != null) {
                for (s in dayStats) {
                    // Each day adds its daily share of a weekly goal. For example, 20 min × 5 days
                    // / 7 ≈ 14.29 per day, so seven such days give 100.
                    periodGoal += s.minutesPerDay * s.daysPerWeek / 7f
                }
            }
            // The goal is never below 1 and is rounded up. For example, a single day at 14.29
            // gives 15.
            if (periodGoal < 1) {
                periodGoal = 1f
            }
            return Math.ceil(periodGoal.toDouble()).toFloat().toInt()
        }

        /*
            Fills the days missing between the first day stats and the end of the period,
            reusing the goal of the previous day, so that day counts are accurate
         */
        fun getFilledDayStats(dayStats: List<CoachingDayStats>, periodicity: EnumStatPeriodicity): List<CoachingDayStats> {
            val filledStatDays = ArrayList<CoachingDayStats>()

            // Filling starts at the first entry's day, which relies on dayStats being sorted. An
            // empty list starts from today.
            val minDate = if (dayStats.isEmpty()) Date() else dayStats[0].day

            val maxDate = if (EnumStatPeriodicity.MONTH == periodicity)
                CalendarUtils.getLastDayOfMonth(Date())
            else
                CalendarUtils.getLastDayOfWeek(Date())

            // Every calendar day from the start to the end of the current week or month is listed,
            // so each of them gets an entry.
            val allDaysToFill = getRangeDates(EnumStatPeriodicity.DAY, minDate ?: Date(), maxDate)
            val uniqueConstantDayStats = LinkedHashMap<String, List<CoachingDayStats>>()
            for (statDayToCheck in dayStats) {
                val dayKey = ISO8601DateFormatter.formatDate(CalendarUtils.resetToMidnight(statDayToCheck.day))
                // Keyed by ISO date at midnight. When two entries share a day, the later one wins.
                uniqueConstantDayStats[dayKey] = listOf(statDayToCheck)
            }
            for (dateToFill in allDaysToFill) {
                val exisitingRecords = uniqueConstantDayStats[ISO8601DateFormatter.formatDate(CalendarUtils.resetToMidnight(dateToFill))]
                if (exisitingRecords == null || exisitingRecords.isEmpty()) {// Fill the gap
                    val dayStatsToFill = CoachingDayStats().apply {
                        day = CalendarUtils.resetToMidnight(dateToFill)
                    }
                    // A gap day copies the previous day's goal fields and keeps a default study
                    // time. Gaps before the first entry keep empty goal fields.
                    if (filledStatDays.size >= 1) {
                        // Use info from previous day stats
                        val previousDayStats = filledStatDays[filledStatDays.size - 1]
                        dayStatsToFill.objective = previousDayStats.objective
                        dayStatsToFill.daysPerWeek = previousDayStats.daysPerWeek
                        dayStatsToFill.minutesPerDay = previousDayStats.minutesPerDay
                    }
                    filledStatDays.add(dayStatsToFill)
                } else {
                    filledStatDays.add(exisitingRecords[0])
                }
            }
            return filledStatDays
        }


        /**
         * Builds the list of dates from start to end. Only DAY, MONTH and WEEK produce dates, and
         * any other periodicity returns an empty list.
         */
        fun getRangeDates(periodicity: EnumStatPeriodicity, startDate: Date, endDate: Date): List<Date> {
            val dates = ArrayList<Date>()
            val calendarStart = Calendar.getInstance()
            calendarStart.time = startDate
            CalendarUtils.resetToMidnight(calendarStart)
            val calendarEnd = Calendar.getInstance()
            calendarEnd.time = endDate
            when (periodicity) {
                EnumStatPeriodicity.DAY -> {
                    dates.add(calendarStart.time)
                    // Stepping stops one day before the end, so the last date added is the end's
                    // own day. For example, Mon 00:00 to Sun 23:59 gives seven dates, Mon to Sun.
                    calendarEnd.add(Calendar.DAY_OF_YEAR, -1)
                    val endCalendarInMillis = calendarEnd.timeInMillis
                    while (calendarStart.timeInMillis < endCalendarInMillis) {
                        calendarStart.add(Calendar.DAY_OF_YEAR, 1)
                        CalendarUtils.resetToMidnight(calendarStart)
                        dates.add(calendarStart.time)
                    }
                }
                EnumStatPeriodicity.MONTH -> {
                    dates.add(calendarStart.time)
                    // The start date itself is added first. The calendar then moves to the first
                    // of its month, and one date is added per month until one month before the
                    // end.
                    calendarStart.set(Calendar.DAY_OF_MONTH, 1)
                    calendarEnd.add(Calendar.MONTH, -1)
                    val endCalendarInMillis = calendarEnd.timeInMillis
                    while (calendarStart.timeInMillis < endCalendarInMillis) {
                        calendarStart.add(Calendar.MONTH, 1)
                        dates.add(calendarStart.time)
                    }
                }
                EnumStatPeriodicity.WEEK -> {
                    var monday = LocalDateTime.fromDateFields(startDate)
                    val localEnd = LocalDateTime.fromDateFields(endDate)
                    // Moves to the Monday of the start's ISO week at the same time of day. If the
                    // start is after that, the next Monday is used. For example, a Wednesday start
                    // begins at the following Monday.
                    monday = monday.withDayOfWeek(DateTimeConstants.MONDAY)
                    if (LocalDateTime.fromDateFields(startDate).isAfter(monday)) {
                        monday = monday.plusWeeks(1)
                    }
                    while (monday.isBefore(localEnd)) {
                        dates.add(monday.toDate())
                        monday = monday.plusWeeks(1)
                    }
                }
                else -> {
                }
            }
            return dates
        }
    }
}
