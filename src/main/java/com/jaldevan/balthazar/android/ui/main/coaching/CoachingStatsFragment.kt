/*
 * Shows a coaching stats screen with four parts: weekly goal progress, a readiness percentage, a
 * row of recent per-day stats, and week/month bar charts in a pager. The presenter is built from
 * datasource managers and asked to load stats once the view exists. It returns its results through
 * the IView display methods below, which fill the cached views. Week and month buttons drive the
 * non-swipeable pager, and each page change goes to the presenter and updates the average text.
 * EventBus registration runs from onStart until onDestroyView, and a successful user edit reloads
 * the stats.
 */
package com.jaldevan.balthazar.android.ui.main.coaching

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.core.datasources.events.EditUserCompletedEvent
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective
import com.jaldevan.balthazar.android.core.stats.EnumStatPeriodicity
import com.jaldevan.balthazar.android.ui.core.views.stats.ProgressCorrectLayout
import com.jaldevan.balthazar.android.ui.core.views.stats.RecentDayStatLayout
import com.jaldevan.balthazar.android.ui.core.views.viewpager.DirectionAllowedViewPager
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment
import com.jaldevan.balthazar.android.ui.main.coaching.goal.CoachingGoalSheetFragment
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class CoachingStatsFragment : AbstractMainFragment<CoachingStatsMvp.IPresenter>(), CoachingStatsMvp.IView {

    private lateinit var horizontalScrollView : HorizontalScrollView
    private lateinit var txtSubtitleDailyGoal : TextView
    private lateinit var txtAverageStats : TextView

    /**
     * Built in onViewCreated with the default locale, so it is only valid after the view exists.
     */
    private lateinit var sdfDay : SimpleDateFormat

    /**
     * Only the listener added by the latest displayBarCharts call is kept here, so the next call
     * can remove it; the listener added in initCharts is never stored and stays attached.
     */
    private var barChartsPageListener : ViewPager.OnPageChangeListener? = null

    companion object {

        private const val SDF_DAY_FORMAT = "EEE"

        fun newInstance(): CoachingStatsFragment {
            val args = Bundle()
            val fragment = CoachingStatsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The nullable context is passed as-is to every factory call.
     */
    override fun createPresenter(): CoachingStatsMvp.IPresenter {
        val context : Context? = context
        return CoachingStatsPresenter(
            DatasourceFactory.statsManager(context),
            DatasourceFactory.analyticsManager(context),
            DatasourceFactory.contentDatasource(context),
            DatasourceFactory.getUserSessionManager(context))
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coaching_stats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These views are looked up once and cached; the display methods use the lateinit fields,
        // so they must not run before this point.
        horizontalScrollView = requireView().findViewById(R.id.scroll_view_horizontal)
        txtSubtitleDailyGoal = requireView().findViewById(R.id.txt_subtitle_2)
        txtAverageStats = requireView().findViewById(R.id.txt_subtitle_3)

        sdfDay = SimpleDateFormat(SDF_DAY_FORMAT, Locale.getDefault())
        // Runs before loadStats, so the page listener that reports to the presenter is attached
        // before any charts arrive.
        initCharts()

        // Hack
        val txtLabelDailyGoalReach = requireView().findViewById<ProgressCorrectLayout>(R.id.progress_ready).findViewById<TextView>(R.id.txt_subtitle)
        // Replaces the subtitle inside the readiness progress view with the "reached" wording.
        txtLabelDailyGoalReach.text = getString(R.string.coachingScreen_goalsCard_reached_text)

        // True resets the animation on first load; the reload after a user edit passes false.
        presenter.loadStats(true)

        requireView().findViewById<TextView>(R.id.txt_user_goal)
            .setOnClickListener { onGoalClicked() }
    }

    override fun onStart() {
        super.onStart()
        // onStart can run again after onStop without the view being destroyed, and EventBus
        // rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onStart; the presenter is also told to release its
        // subscription while the view is torn down.
        EventBus.getDefault().unregister(this)
        presenter.releaseSubscription()
    }

    /**
     * Only successful edits trigger a reload, and the existing animation is not reset.
     */
    @Subscribe
    fun onUpdateMemberCoachingObjective(event : EditUserCompletedEvent) {
        if (event.isSuccessful()) {
            // completely reload stats
            presenter.loadStats(false)
        }
    }

    /**
     * The week button maps to page 0 and the month button to page 1. Each click sets the page and
     * toggles the selected states so that exactly one button is selected.
     */
    private fun initCharts() {
        requireView().findViewById<TextView>(R.id.btn_week).isSelected = true
        requireView().findViewById<TextView>(R.id.btn_month).isSelected = false
        requireView().findViewById<TextView>(R.id.btn_week)
            .setOnClickListener {
                requireView().findViewById<DirectionAllowedViewPager>(R.id.viewpager_bar_charts)
                    .currentItem = 0
                requireView().findViewById<TextView>(R.id.btn_week).isSelected = true
                requireView().findViewById<TextView>(R.id.btn_month).isSelected = false
            }
        requireView().findViewById<TextView>(R.id.btn_month)
            .setOnClickListener {
                requireView().findViewById<DirectionAllowedViewPager>(R.id.viewpager_bar_charts)
                    .currentItem = 1
                requireView().findViewById<TextView>(R.id.btn_week).isSelected = false
                requireView().findViewById<TextView>(R.id.btn_month).isSelected = true
            }
        // Swiping is disabled, so page changes come only from the two buttons.
        requireView().findViewById<DirectionAllowedViewPager>(R.id.viewpager_bar_charts)
            .allowedSwipeDirection = DirectionAllowedViewPager.SwipeDirection.NONE
        requireView().findViewById<DirectionAllowedViewPager>(R.id.viewpager_bar_charts)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    presenter.onChartSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
    }

    /**
     * The percentage is rounded and then capped at 100. For example, 137.6 rounds to 138 and shows
     * as 100, with a label such as "45" followed by the short minutes unit.
     */
    override fun displayPercentWeekGoal(percentGoalReachedForWeek: Float, thisWeekStudyTime : Int) {
        requireView().findViewById<ProgressCorrectLayout>(R.id.progress_week)
            .setValueWithLabel(Math.min(100, percentGoalReachedForWeek.roundToInt()), "$thisWeekStudyTime ${getString(R.string.common_unit_time_min_short)}")
    }

    override fun displayRecentStats(days : List<CoachingDayStats>,
                                    statsManager : IStatsManager,
                                    currentObjectiveMinutesPerDay : Int) {

        // The row is cleared first so that a reload does not append a second set of days.
        requireView().findViewById<LinearLayout>(R.id.group_recent).removeAllViews()

        txtSubtitleDailyGoal.text = getString(R.string.coachingScreen_recentCard_description_text, currentObjectiveMinutesPerDay)

        // Days are walked from last to first and each is inserted at index 0, so the final order
        // matches the list. The index passed is the day's position in the original list: with 3
        // days, the views get 2, then 1, then 0.
        var indexSeries = days.size - 1
        days.asReversed().forEach {
            val view = RecentDayStatLayout(requireContext())
            view.setValue(it, indexSeries--)
            requireView().findViewById<LinearLayout>(R.id.group_recent).addView(view, 0)
        }

        // After 400 ms the row scrolls to its right end, which shows the last day in the list.
        horizontalScrollView.postDelayed({
            horizontalScrollView.fullScroll(View.FOCUS_RIGHT)
        }, 400)
    }

    override fun displayPercentReady(percentReadyRounded: Int) {
        // Posted after a delay, when the view may be gone: then there is nothing to set.
        Handler().postDelayed({
            view?.findViewById<ProgressCorrectLayout>(R.id.progress_ready)?.setValueInt(percentReadyRounded)
        }, 800)
    }

    override fun displayBarCharts(result: List<CoachingStatsResult>) {
        // If the fragment is detached or the result is empty, nothing changes and any previous
        // adapter stays in place.
        if(context != null && result.isNotEmpty()) {
            // A new adapter is created on every call, and its page fragments are hosted by the
            // child fragment manager.
            requireView().findViewById<DirectionAllowedViewPager>(R.id.viewpager_bar_charts).adapter = ChartsPagerAdapter(requireContext(), childFragmentManager, result)
            // The listener from the previous call, bound to an older result list, is removed
            // before a new one is added.
            barChartsPageListener?.let { requireView().findViewById<DirectionAllowedViewPager>(R.id.viewpager_bar_charts).removeOnPageChangeListener(it) }
            requireView().findViewById<DirectionAllowedViewPager>(R.id.viewpager_bar_charts).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // This local shadows the parameter. Any periodicity other than WEEK or MONTH
                    // leaves the text unchanged.
                    val result = result[position]
                    if (EnumStatPeriodicity.WEEK == result.periodicity) {
                        txtAverageStats.text = getString(R.string.coachingScreen_statsCard_description_week_text, result.average.roundToInt())
                    } else if (EnumStatPeriodicity.MONTH == result.periodicity) {
                        txtAverageStats.text = getString(R.string.coachingScreen_statsCard_description_month_text, result.average.roundToInt())
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }.also { barChartsPageListener = it })
            // The first page's text is set directly, always with the weekly wording whatever
            // result[0]'s periodicity is.
            txtAverageStats.text = getString(R.string.coachingScreen_statsCard_description_week_text, result[0].average.roundToInt())
        }
    }

    private fun onGoalClicked() {
        val goalFragment = CoachingGoalSheetFragment()
        // The sheet is shown on the parent fragment manager under the tag "goal".
        goalFragment.show(requireFragmentManager(), "goal")
    }

    override fun showNoObjectiveSet() {
        // Any exception thrown while showing the sheet is logged and swallowed, so the screen
        // stays up without the sheet.
        try {
            val goalFragment = CoachingGoalSheetFragment()
            goalFragment.show(requireFragmentManager(), "goal")
        } catch (e: Exception) {
            Timber.e("Could not display Coaching Goal Sheet")
        }
    }

    override fun setCurrentObjective(objective : CoachingObjective) {
        requireView().findViewById<TextView>(R.id.txt_user_goal).text = objective.label
    }

    /**
     * Page fragments are built from the results only when the pager asks for a position, and the
     * page count equals the size of the results list.
     */
    class ChartsPagerAdapter(context: Context,
                             fm: FragmentManager,
                             private val results: List<CoachingStatsResult>): FragmentStatePagerAdapter(fm) {

        /**
         * Only the application context is kept, so the adapter does not hold the fragment's
         * context.
         */
        private val context = context.applicationContext

        override fun getItem(position: Int): Fragment {
            return CoachingChartPagerFragment.newInstance(results[position])
        }

        override fun getCount(): Int {
            return results.size
        }

        /**
         * Position 0 is titled week and every other position month, regardless of the result's
         * periodicity.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) {
                context.getString(R.string.common_week)
            } else {
                context.getString(R.string.common_month)
            }
        }
    }

}
