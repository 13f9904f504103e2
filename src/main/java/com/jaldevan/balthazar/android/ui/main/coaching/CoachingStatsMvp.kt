/*
 * Defines the contract between the coaching stats screen and its presenter. The view asks the
 * presenter to load stats, reports chart page changes and asks it to release its subscription on
 * teardown. The presenter pushes computed values back through the IView display and objective
 * methods.
 */
package com.jaldevan.balthazar.android.ui.main.coaching

import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp

interface CoachingStatsMvp {
    interface IPresenter: Mvp.IPresenter<CoachingStatsMvp.IView> {

        fun loadStats(resetAnimation: Boolean)

        fun onChartSelected(position: Int)

        fun releaseSubscription()

    }

    interface IView: Mvp.IView {

        fun displayRecentStats(days: List<CoachingDayStats>, statsManager: IStatsManager, currentObjectiveMinutesPerDay: Int)

        fun displayPercentWeekGoal(percentGoalReachedForWeek: Float, thisWeekStudyTime: Int)

        fun displayPercentReady(percentReadyRounded: Int)

        fun displayBarCharts(result: List<CoachingStatsResult>)

        fun showNoObjectiveSet()

        fun setCurrentObjective(objective: CoachingObjective)
    }
}
