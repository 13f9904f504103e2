/*
 * Implements IStatsManager with generated figures instead of recorded ones. Streak, total study
 * time and readiness are drawn at random on first request and then cached in fields, so later
 * calls on the same instance repeat them. Day stats are generated anew on every getDayStats call
 * over the last 100 days. groupBy splits a day-ordered list into weekly or monthly buckets keyed
 * by Monday or first day of month, and getCurrentWeekStats combines those buckets with the MEDIUM
 * goal into studied versus planned minutes for this week. One shared instance is handed out by
 * getInstance.
 */
package com.jaldevan.balthazar.android.core.stats

import android.content.Context

import androidx.core.util.Pair

import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats
import com.jaldevan.balthazar.android.core.model.stats.CoachingStatsGoal
import com.jaldevan.balthazar.android.utils.CalendarUtils.areInSameMonth
import com.jaldevan.balthazar.android.utils.CalendarUtils.areInSameWeek
import com.jaldevan.balthazar.android.utils.CalendarUtils.getFirstDayOfMonth
import com.jaldevan.balthazar.android.utils.CalendarUtils.getMondayForWeek
import com.jaldevan.balthazar.android.utils.CalendarUtils.resetToMidnight

import java.util.Date
import java.util.Random

import kotlin.math.roundToInt

import org.joda.time.DateTime
import org.joda.time.LocalDateTime

class MockStatsManager(context: Context) : IStatsManager {

    /**
     * The application context is kept rather than the one passed in, so the long-lived shared
     * instance holds no reference to the caller's component.
     */
    private val context: Context
    /**
     * These caches count as unset while below 1, which is why the streak starts at -1.
     */
    private var totalTime: Long = 0
    private var globalReady: Float = 0f
    private var currentStreakInDays:Int = -1

    init {
        this.context = context.applicationContext
    }

    override fun getCurrentStreakInDays(): Int {
        // Once a value from 4 to 9 is stored this check never passes again, so the streak stays
        // fixed for this instance.
        if(currentStreakInDays < 1){
            currentStreakInDays= randomBetween(4, 10)
        }
        return currentStreakInDays
    }

    override fun getCurrentStreakInWeeks(): Int = 0

    override fun getTotalStudyTimeMillis(): Long {
        if(totalTime < 1){
            // 300 to 399 minutes in milliseconds, e.g. 350 gives 350 * 60 * 1000 = 21,000,000.
            totalTime= (randomBetween(300, 400) * 60L * 1000L)
        }
        return totalTime
    }

    override fun getTotalStudyTimeMillisCompat(): Long {
        return getTotalStudyTimeMillis()
    }

    override fun getGlobalPercentReady(): Float {
        // Readiness becomes a whole percentage from 20 to 39.
        if(globalReady < 1) {
            globalReady = randomBetween(20, 40).toFloat()
        }
        return globalReady
    }

    override fun getReadyLabel(): String {
        return context.getString(R.string.statsScreen_ready_default)
    }

    override fun startTracking() {
        //not implemented
    }

    override fun onAppBackground() {
        //not implemented
    }

    override fun onAppForeground() {
        //not implemented
    }

    override fun stopTracking() {
        //not implemented
    }

    override fun getSessionsCount(): Int {
        return 0
    }

    override fun getCurrentWeekStreak(): Int {
        return 0
    }

    override fun getBestWeekStreak(): Int {
        return 0
    }

    override fun getSessionAverageDurationMillis(): Long {
        return 0
    }

    override fun getCurrentWeekStudyTimeMillis(): Long {
        return 0
    }

    override fun getBestWeekStudyTimeMillis(): Long {
        return 0
    }

    override fun getCurrentSessionDurationMillis(): Long {
        return 0
    }

    override fun clear() {
        //not implemented
    }

    override fun saveOngoingDayStats() {
        //not implemented
    }

    /**
     * Returns low inclusive to high exclusive, so (2, 3) always yields 2; high must exceed low or
     * nextInt throws IllegalArgumentException.
     */
    private fun randomBetween(low: Int, high: Int): Int {
        return Random().nextInt(high - low) + low
    }

    public override fun getDayStats(): List<CoachingDayStats> {
        val dayStats = ArrayList<CoachingDayStats>()
        val endDate = Date()
        // The generated history covers the 100 days before now.
        val startDate = LocalDateTime.fromDateFields(endDate).minusDays(100).toDate()
        var counter = 0
        val dayRange = CoachingStatsManager.getRangeDates(EnumStatPeriodicity.DAY, startDate, endDate)
        for (day in dayRange) {
            // Because randomBetween(2, 3) is always 2, this keeps every other date: counters 0, 2,
            // 4 and so on.
            if (counter % randomBetween(2, 3) == 0) {
                val dayStat = CoachingDayStats()
                // 1 to 7, a value getCurrentWeekStats sums and reads as minutes.
                dayStat.studyTime = randomBetween(1, 8).toLong()
                dayStat.minutesPerDay = 5
                dayStat.daysPerWeek = 3
                dayStat.objective = "medium"
                dayStat.day = day
                dayStat.userPercentReady = 6.3f
                dayStats.add(dayStat)
            }
            counter++
        }
        return dayStats
    }

    override fun groupByMonth(dayStats: List<CoachingDayStats>): Map<DateTime, List<CoachingDayStats>> {
        return groupBy(dayStats, EnumStatPeriodicity.MONTH)
    }

    override fun groupByWeek(dayStats: List<CoachingDayStats>): Map<DateTime, List<CoachingDayStats>> {
        return groupBy(dayStats, EnumStatPeriodicity.WEEK)
    }

    /**
     * Expects stats ordered by day: a stat outside the current period closes that group and opens
     * the next, so only consecutive runs of one period are gathered together.
     */
    private fun groupBy(dayStats: List<CoachingDayStats>?, periodicity: EnumStatPeriodicity): Map<DateTime, List<CoachingDayStats>> {
        val groupedDayStats = LinkedHashMap<DateTime, List<CoachingDayStats>>()
        if (dayStats != null && !dayStats.isEmpty()) {
            // The first key is the first stat's day moved to its Monday or first of month; for any
            // other periodicity it stays the raw day.
            var groupKey = dayStats[0].getDayAsDateTime()
            if (EnumStatPeriodicity.WEEK == periodicity) {
                groupKey = DateTime(getMondayForWeek(groupKey.toDate()))
            } else if (EnumStatPeriodicity.MONTH == periodicity) {
                groupKey = DateTime(getFirstDayOfMonth(groupKey.toDate()))
            }
            var periodDayStats: MutableList<CoachingDayStats> = ArrayList<CoachingDayStats>()
            // Inserting the first key now fixes its place in the LinkedHashMap order; its list is
            // replaced when that group closes.
            groupedDayStats[groupKey] = ArrayList<CoachingDayStats>()
            for (dayStat in dayStats) {
                if (EnumStatPeriodicity.WEEK == periodicity && areInSameWeek(groupKey.toDate(), dayStat.day)) {
                    periodDayStats.add(dayStat)
                } else if (EnumStatPeriodicity.MONTH == periodicity && areInSameMonth(groupKey.toDate(), dayStat.day)) {
                    periodDayStats.add(dayStat)
                } else {
                    groupedDayStats.put(groupKey, periodDayStats)
                    if (EnumStatPeriodicity.WEEK == periodicity) {
                        groupKey = DateTime(getMondayForWeek(dayStat.day))
                    } else if (EnumStatPeriodicity.MONTH == periodicity) {
                        groupKey = DateTime(getFirstDayOfMonth(dayStat.day))
                    }
                    periodDayStats = ArrayList<CoachingDayStats>()
                    periodDayStats.add(dayStat)
                }
            }
            // The last open group is stored here, since the loop only stores a group when the next
            // one begins.
            groupedDayStats[groupKey] = periodDayStats
        }
        return groupedDayStats
    }

    override fun getDaysOfWeekStudied(): Pair<Int, Int> {
        return Pair(3, 5)
    }

    override fun getCurrentWeekStats(stats: List<CoachingDayStats>?, groupedStats: Map<DateTime, List<CoachingDayStats>>?): Pair<Int, Int> {
        var currentWeekStudyTimeInMinutes = 0
        val inputWeeksStats: Map<DateTime, List<CoachingDayStats>>
        // Without a grouping, one is built from freshly generated stats filled by
        // getFilledDayStats.
        if (groupedStats == null) {
            inputWeeksStats = groupByWeek(CoachingStatsManager.getFilledDayStats(getDayStats(), EnumStatPeriodicity.WEEK))
        } else {
            inputWeeksStats = groupedStats
        }
        // Null stats fall back to another generation, which can differ from the stats behind the
        // grouping.
        val inputDayStats: List<CoachingDayStats> = stats ?: getDayStats()
        // The lookup key is this week's Monday at midnight, so a bucket is found only if its key
        // is that exact instant.
        val currentWeekStartDate = DateTime(resetToMidnight(getMondayForWeek(Date())))
        val currentWeekStat = (inputWeeksStats[currentWeekStartDate])
        if (currentWeekStat != null && !currentWeekStat.isEmpty()) {
            currentWeekStudyTimeInMinutes = CoachingStatsManager.sumStudyTime(currentWeekStat).toInt()
        }
        val objective = getCurrentUserGoal()
        var totalWeekTimeInMinutes = 0
        // Planned minutes are given only when day data exists; the result pairs studied minutes
        // with planned minutes.
        if (!inputDayStats.isEmpty()) {
            totalWeekTimeInMinutes = objective.daysPerWeek * objective.minutesPerDay
        }
        return Pair(currentWeekStudyTimeInMinutes, totalWeekTimeInMinutes)
    }

    private fun getCurrentUserGoal(): CoachingStatsGoal {
        return CoachingStatsGoal.MEDIUM;
    }

    override fun printDuration(durationMs: Long): String {
        return ""
    }

    override fun startStudyTimer() {

    }

    override fun stopStudyTimer() {

    }

    companion object {
        private var sInstance: MockStatsManager? = null

        /**
         * Created on the first call; later calls return that instance whatever context they pass.
         */
        fun getInstance(context: Context): MockStatsManager {
            if (sInstance == null) {
                sInstance = MockStatsManager(context)
            }
            return sInstance as MockStatsManager
        }
    }

}
