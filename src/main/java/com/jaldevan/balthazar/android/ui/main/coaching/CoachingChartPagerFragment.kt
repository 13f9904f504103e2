/*
 * Draws one page of coaching statistics as a combined chart: one bar per period for study time and
 * a dashed line for the goal, both read from a CoachingStatsResult stored in the fragment
 * arguments. onViewCreated resolves the colors before onResume rebuilds the chart, and
 * generateStudyTimeBarData uses those colors to mark each bar as reaching or missing its goal.
 * displayBarCharts sets up the axes, labels, marker and scroll window, then merges the bar data
 * and the goal line data into a single CombinedData.
 */
package com.jaldevan.balthazar.android.ui.main.coaching

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.stats.EnumStatPeriodicity
import com.jaldevan.balthazar.android.ui.core.views.charts.CustomCombinedChart
import com.jaldevan.balthazar.android.ui.core.views.charts.YMarkerView
import com.jaldevan.balthazar.android.utils.UIUtils
import com.jaldevan.balthazar.android.utils.WordUtils

import io.github.inflationx.calligraphy3.TypefaceUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

import org.joda.time.LocalDateTime

class CoachingChartPagerFragment : Fragment() {

    companion object {
        private const val EXTRA_RESULT = "EXTRA_RESULT"
        private const val COLOR_GOAL_LINE = "#707070"
        /**
         * The most bars shown at once; the same value also scales the bar width when there are
         * fewer entries.
         */
        private const val MAX_VISIBLE_BARS = 7

        /**
         * The result travels in the arguments Bundle, so it survives the fragment being
         * re-created.
         */
        fun newInstance(coachingStatsResult: CoachingStatsResult) : CoachingChartPagerFragment {
            val args = Bundle().apply {
                putParcelable(EXTRA_RESULT, coachingStatsResult)
            }
            return CoachingChartPagerFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * These stay 0 until onViewCreated resolves them from resources.
     */
    private var colorGoalReached: Int = 0
    private var colorGoalNotReached: Int = 0
    private var colorChartBackground: Int = 0
    /**
     * Month abbreviation in the device locale; its first letter is upper-cased when it is turned
     * into a label.
     */
    private val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.item_pager_combined_charts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        colorGoalReached = ContextCompat.getColor(context!!, R.color.colorProgressCorrect)
        colorGoalNotReached = ContextCompat.getColor(context!!, R.color.colorProgressIncorrect)
        colorChartBackground = ContextCompat.getColor(context!!, R.color.pale_grey)
    }

    /**
     * The chart is rebuilt and its animation replays on every resume. Without a result in the
     * arguments, nothing is drawn.
     */
    override fun onResume() {
        super.onResume()
        val result = arguments?.getParcelable(EXTRA_RESULT) as CoachingStatsResult?
        if (result != null) {
            displayBarCharts(result)
        }
    }

    private fun displayBarCharts(result: CoachingStatsResult) {
        val assetManager = context!!.assets
        val font = TypefaceUtils.load(assetManager, context!!.getString(R.string.fontAvenirHeavy))
        val entries = ArrayList<BarEntry>()
        val xAxisValues = ArrayList<String>()
        // xValues and yValues are walked in parallel by index, so yValues must be at least as long
        // as xValues.
        for ((index, key) in result.xValues.withIndex()) {
            val studyTimeValue = result.yValues[index]
            // Values are truncated to whole numbers, e.g. 12.7 becomes a bar of height 12.
            entries.add(BarEntry(index.toFloat(), studyTimeValue.toInt().toFloat()))
            // A WEEK label is the short week unit, a line break, then the ISO week-of-year number.
            // Only WEEK and MONTH add a label.
            if (EnumStatPeriodicity.WEEK == result.periodicity) {
                xAxisValues.add(getString(R.string.common_unit_time_week_short) + "\n" + LocalDateTime.fromDateFields(key).weekOfWeekyear)
            } else if (EnumStatPeriodicity.MONTH == result.periodicity) {
                xAxisValues.add(WordUtils.upperCaseFirstLetters(monthFormat.format(key)))
            }
        }

        // The goal used for axis scaling is the largest goal, or 0 when there are no goals.
        val goalValue = if (result.goalValues.isNotEmpty()) Collections.max(result.goalValues).toInt() else 0

        val xAxis = requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).xAxis
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // The axis can ask for labels at fractional positions, so only whole values get a label:
        // 2.0 maps to xAxisValues[2], and 2.5 maps to "".
        xAxis.valueFormatter = object : ValueFormatter() {

            override fun getFormattedValue(value: Float): String {
                return if (value == Math.round(value).toFloat()) {
                    xAxisValues[Math.round(value)]
                } else {
                    ""
                }
            }

        }
        xAxis.textColor = ContextCompat.getColor(context!!, R.color.greyish_4)
        xAxis.textSize = 9f
        xAxis.typeface = font

        val leftAxis = requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).axisLeft
        leftAxis.setDrawGridLines(true)
        leftAxis.setDrawZeroLine(false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.zeroLineColor = Color.TRANSPARENT
        leftAxis.textColor = ContextCompat.getColor(context!!, R.color.greyish_4)
        leftAxis.textSize = 9f
        leftAxis.gridColor = colorChartBackground
        leftAxis.axisMinimum = 0f
        leftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Rounds to the nearest whole number and appends the short time unit, e.g. 29.6
                // becomes "30" plus the unit.
                return Math.round(value).toString() + " " + getString(R.string.common_unit_time_min_short)
            }
        }
        leftAxis.typeface = font

        // maxValue is the tallest truncated study time.
        var maxValue = 0
        for (value in result.yValues) {
            val studyTimeValue = value.toInt()
            if (studyTimeValue > maxValue) {
                maxValue = studyTimeValue
            }
        }

        maxValue = Math.max(maxValue, goalValue)
        // The top of the axis is the larger of the tallest bar and the goal, plus 2, e.g. bars up
        // to 40 and a goal of 45 give 47. This keeps both the bars and the goal line below the top
        // edge.
        leftAxis.axisMaximum = (maxValue + 2).toFloat()

        val rightAxis = requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).axisRight
        rightAxis.isEnabled = false

        // CombinedData holds one data object per chart type, so the bar data and the line data sit
        // side by side.
        val combinedData = CombinedData().apply {
            setData(generateStudyTimeBarData(result))
            setData(generateGoalLineData(result))
        }
        requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).data = combinedData
        requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).legend.isEnabled = false
        requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).description.isEnabled = false
        requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).isHighlightFullBarEnabled = false
        requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).isDragEnabled = true

        requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).setScaleEnabled(false)
        requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).setPinchZoom(false)

        combinedData.setValueTypeface(font)

        requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).animateY(2000)

        // Bars are centered on whole x values, so a half-unit margin on each side keeps the edge
        // bars whole, e.g. 5 bars at 0..4 span -0.5..4.5.
        xAxis.axisMaximum = (combinedData.xMax + 0.5f)
        requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).xAxis.spaceMin = 0.5f
        requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).invalidate()

        val data = requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).data
        data.isHighlightEnabled = true

        // The marker reuses the left-axis formatter, so tapped values read the same way as the
        // axis labels.
        val yAxisValueFormatter = requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).axisLeft.valueFormatter
        val marker = YMarkerView(context, yAxisValueFormatter)
        requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).marker = marker
        // At most seven bars are visible. The view then scrolls to the last entry; the empty check
        // keeps entries[-1] from being read.
        requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).setVisibleXRangeMaximum(MAX_VISIBLE_BARS.toFloat())
        if (entries.isNotEmpty()) requireView().findViewById<CustomCombinedChart>(R.id.combined_chart).moveViewToX(entries[entries.size - 1].x)

        drawObjectiveLegend()
    }

    /**
     * Adds a 25×4 dp dashed-line drawable to the left of the legend text.
     */
    private fun drawObjectiveLegend() {
        // Nothing is drawn once the fragment has no context.
        if (context != null) {
            val drawable = ContextCompat.getDrawable(context!!, R.drawable.shape_dashed_line)
            drawable?.setBounds(0, 0, UIUtils.dpToPx(context!!, 25), UIUtils.dpToPx(context!!, 4))
            // The view uses a software layer so that the dashed stroke of the shape is drawn.
            requireView().findViewById<TextView>(R.id.txt_legend).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            requireView().findViewById<TextView>(R.id.txt_legend).setCompoundDrawables(drawable, null, null, null)
        }
    }

    /**
     * A bar counts as reached when its truncated study time is at least the truncated goal at the
     * same index, e.g. 30 against 30 is reached. Bars with no goal at their index count as not
     * reached.
     */
    private fun generateStudyTimeBarData(result: CoachingStatsResult): BarData {
        val entries = ArrayList<BarEntry>()
        val colors = arrayListOf<Int>()

        for ((index, key) in result.xValues.withIndex()) {
            val studyTimeValue = result.yValues[index]
            if (index <= result.goalValues.lastIndex) {
                if (studyTimeValue.toInt() >= result.goalValues[index].toInt()) {
                    colors.add(colorGoalReached)
                } else {
                    colors.add(colorGoalNotReached)
                }
            } else {
                colors.add(colorGoalNotReached)
            }
            entries.add(BarEntry(index.toFloat(), studyTimeValue.toInt().toFloat()))
        }

        // Highlight alpha and color are set to 0 so a tapped bar is not tinted, while highlighting
        // itself stays enabled for the marker.
        val set = BarDataSet(entries, "").apply {
            this.setHighLightAlpha(0)
            this.setHighLightColor(0)
        }
        val d = BarData(set)
        set.colors = colors
        set.setDrawValues(false)
        d.barWidth = 0.3f
        // Narrow the bars when fewer than MAX_VISIBLE_BARS are shown
        if (entries.size >= MAX_VISIBLE_BARS) {
            d.barWidth = 0.3f
        } else {
            d.barWidth = (entries.size * 0.3f / MAX_VISIBLE_BARS)
        }
        return d
    }

    /**
     * Builds one point per goal index, drawn as a dashed line (12 on, 6 off) on the left axis,
     * with no circles, values or highlight lines.
     */
    private fun generateGoalLineData(result: CoachingStatsResult): LineData {
        val colorGoalLine = Color.parseColor(COLOR_GOAL_LINE)
        val d = LineData()
        val entries = ArrayList<Entry>()

        for ((index, goalValue) in result.goalValues.withIndex()) {
            entries.add(Entry(index.toFloat(), goalValue.toInt().toFloat()))
        }

        val set = LineDataSet(entries, "").apply {
            color = colorGoalLine
            lineWidth = 1f
            enableDashedLine(12f, 6f, 0f)
            // HORIZONTAL_BEZIER draws a smooth curve between goal points instead of straight
            // segments.
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            fillColor = colorGoalLine
            valueTextSize = 9f
            valueTextColor = colorGoalLine
            highlightLineWidth = 0f
            setDrawHighlightIndicators(false)
            axisDependency = YAxis.AxisDependency.LEFT
            setCircleColors(listOf(colorGoalLine))
            setDrawCircles(false)
            setDrawCircleHole(false)
        }

        d.addDataSet(set)
        d.setDrawValues(false)
        return d
    }

}
