/*
 * Loads a user's coaching statistics and pushes them to the view. The objective is read
 * synchronously. The overall ready percentage and the weekly and monthly chart series are each
 * computed on an IO thread and delivered on the main thread. The stats job stores the day list and
 * the weekly grouping in fields, and its completion callback reads them again for the recent-day
 * list and the current week's goal percentage. Each job keeps its Disposable so that
 * releaseSubscription can cancel both.
 */
package com.jaldevan.balthazar.android.ui.main.coaching

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective
import com.jaldevan.balthazar.android.core.session.UserSessionManager
import com.jaldevan.balthazar.android.core.stats.CoachingStatsManager
import com.jaldevan.balthazar.android.core.stats.EnumStatPeriodicity
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter
import com.jaldevan.balthazar.android.utils.CalendarUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

import kotlin.math.roundToInt

import org.joda.time.DateTime

class CoachingStatsPresenter(private val statsManager: IStatsManager,
                             private val analyticsManager: IAnalyticsManager,
                             private val contentDatasource: IContentDatasource,
                             private val userSessionManager: UserSessionManager)
    : BasePresenter<CoachingStatsMvp.IView>(), CoachingStatsMvp.IPresenter {

    /**
     * Set in onSubscribe of the ready-percentage job and disposed on completion, on error or by
     * releaseSubscription.
     */
    private var subscriptionReady: Disposable? = null
    private var subscriptionStats: Disposable? = null
    /**
     * dayStats and groupedWeekStats are written on the IO thread by the stats job, then read again
     * in that job's onComplete on the main thread.
     */
    private var dayStats: List<CoachingDayStats> = ArrayList()
    private var groupedWeekStats: Map<DateTime, List<CoachingDayStats>>? = null
    /**
     * Kept from loadObjective so onDayStatsReady can pass minutesPerDay; a null objective gives a
     * daily objective of 0.
     */
    private var objective: CoachingObjective? = null

    override fun loadStats(resetAnimation: Boolean) {
        // Runs synchronously before both background jobs start, so objective is already set when
        // the stats job completes.
        loadObjective()
        loadReadyStats()
        loadStats()
    }

    private fun loadObjective() {
        val objective = userSessionManager.userCoachingObjective
        if (objective != null) {
            view.setCurrentObjective(objective)
        } else {
            view.showNoObjectiveSet()
        }
        this.objective = objective
    }

    private fun loadReadyStats() {
        val observable = Observable.create<Float> { emitter ->
            emitter.onNext(statsManager.globalPercentReady)
            emitter.onComplete()
        }
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Float> {
                override fun onNext(percentReady: Float) {
                    var percentReadyConverted = percentReady
                    // Any progress below 1% is shown as 1%
                    if (percentReady > 0 && percentReady < 1) {
                        percentReadyConverted = 1f
                    }
                    view?.displayPercentReady(percentReadyConverted.roundToInt())
                }
                override fun onSubscribe(d: Disposable) {
                    subscriptionReady = d
                }
                override fun onError(e: Throwable) {
                    releaseSubscription(subscriptionReady)
                }
                override fun onComplete() {
                    releaseSubscription(subscriptionReady)
                }
            })
    }

    private fun loadStats() {
        val observable = Observable.create<List<CoachingStatsResult>> { emitter ->
            dayStats = statsManager.getDayStats()
            // Fills the raw list for weekly periods; the monthly series below refills this
            // already-filled list for months.
            dayStats = CoachingStatsManager.getFilledDayStats(dayStats, EnumStatPeriodicity.WEEK)
            groupedWeekStats = statsManager.groupByWeek(dayStats)
            val result = ArrayList<CoachingStatsResult>()
            // The weekly series is added first and the monthly series second, so the view receives
            // them at indexes 0 and 1.
            result.add(onGroupedStatsLoaded(groupedWeekStats, EnumStatPeriodicity.WEEK))
            val monthStats = CoachingStatsManager.getFilledDayStats(dayStats, EnumStatPeriodicity.MONTH)
            result.add(onGroupedStatsLoaded(statsManager.groupByMonth(monthStats), EnumStatPeriodicity.MONTH))
            emitter.onNext(result)
            emitter.onComplete()
        }
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<CoachingStatsResult>> {
                override fun onNext(result: List<CoachingStatsResult>) {
                    view?.displayBarCharts(result)
                }
                override fun onSubscribe(d: Disposable) {
                    subscriptionStats = d
                }
                override fun onError(e: Throwable) {
                    releaseSubscription(subscriptionStats)
                }
                override fun onComplete() {
                    // Runs after onNext and uses the fields that were set inside the emitter.
                    onDayStatsReady(dayStats)
                    getCurrentWeekStats(groupedWeekStats)
                    releaseSubscription(subscriptionStats)
                }
            })
    }

    /**
     * The isDisposed check skips a job that has already finished, so calling this again does
     * nothing more.
     */
    override fun releaseSubscription() {
        releaseSubscription(subscriptionReady)
        releaseSubscription(subscriptionStats)
    }

    private fun releaseSubscription(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    private fun onDayStatsReady(stats: List<CoachingDayStats>) {
        if (view != null) {
            val lastDayOfSelectedWeek = CalendarUtils.getLasTimeOfDay(Date())
            // Keeps only days before the end of today and drops entries that have no day.
            val lastWeekStats = stats.filter { it.day?.before(lastDayOfSelectedWeek) ?: false }
            val dailyObjective = objective?.minutesPerDay ?: 0
            this.view.displayRecentStats(lastWeekStats, statsManager, dailyObjective)
        }
    }

    private fun onGroupedStatsLoaded(groupedStats: Map<DateTime, List<CoachingDayStats>>?,
                                     periodicity: EnumStatPeriodicity): CoachingStatsResult {
        val result = CoachingStatsResult()
        val firstDateForPeriod: Date
        when (periodicity) {
            // Reads the first entry of dayStats, so the list must be non-empty; an empty list
            // throws here, the exception reaches onError, and no chart is displayed.
            EnumStatPeriodicity.WEEK -> firstDateForPeriod = CalendarUtils.getMondayForWeek(dayStats[0].day)
            EnumStatPeriodicity.MONTH -> firstDateForPeriod = CalendarUtils.getFirstDayOfMonth(dayStats[0].day)
            else -> firstDateForPeriod = dayStats[0].day!!
        }
        // Periods run from the start of the first stats period through the end of today.
        val dates = CoachingStatsManager.getRangeDates(periodicity, firstDateForPeriod, CalendarUtils.getLasTimeOfDay(Date()))
        val dateForPeriod = Calendar.getInstance()
        for (date in dates) {
            dateForPeriod.setTime(date)
            result.xValues.add(date)

            // DateTime equality compares the instant and the chronology, so this date must exactly
            // match a key made by groupByWeek or groupByMonth.
            val stats = groupedStats!![DateTime(date)]
            if (stats == null) {
                // A period with no stats still gets an x value and a zero y value but no goal, so
                // goalValues can be shorter than xValues.
                result.yValues.add(0)
                continue
            }
            result.yValues.add(Math.round(CoachingStatsManager.sumStudyTime(stats).toFloat()))
            result.goalValues.add(CoachingStatsManager.computeGoalForPeriod(stats))
        }
        if (!result.yValues.isEmpty()) {
            var sum = 0f
            for (data in result.yValues) {
                sum += data
            }
            // Zero periods count in the mean: y values of 30, 0 and 60 give an average of 30.
            result.average = 1f * sum / result.yValues.size
        }
        result.periodicity = periodicity
        return result
    }

    private fun getCurrentWeekStats(groupedStats: Map<DateTime, List<CoachingDayStats>>?) {
        // first holds the minutes studied and second the weekly goal; both must be non-null.
        val weekStats = statsManager.getCurrentWeekStats(dayStats, groupedStats)
        val studyGoalPerWeek = weekStats.second!!
        val minutes = weekStats.first!!
        var completionRate = 0f
        if (studyGoalPerWeek > 0) {
            // For example, 90 minutes against a 120-minute goal gives 75; a goal of 0 leaves the
            // rate at 0 instead of dividing by zero.
            completionRate = 100.0f * minutes / studyGoalPerWeek
        }
        view?.displayPercentWeekGoal(completionRate, minutes)
    }


    override fun onChartSelected(position: Int) {
        // Sends only whether position 1 was selected.
        AnalyticsUtils.trackCoachingStatsViewPeriod(analyticsManager, position == 1)
    }

}
