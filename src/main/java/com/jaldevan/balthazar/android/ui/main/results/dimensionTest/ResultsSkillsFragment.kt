/*
 * Shows a post's per-dimension results as a list of labelled progress rows. newInstance stores the
 * post in the arguments, and onViewCreated hands it to the presenter built in createPresenter. The
 * presenter then calls back displayPostContent, displayProgress and displayResults, and each
 * result becomes one inflated row in group_lines.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.core.model.content.Post
import com.jaldevan.balthazar.android.core.model.content.quiz.Dimension
import com.jaldevan.balthazar.android.ui.core.views.LoaderView
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class ResultsSkillsFragment : AbstractMainFragment<ResultsSkillsMvp.IPresenter>(), ResultsSkillsMvp.IView {

    companion object {
        const val EXTRA_POST = "EXTRA_POST"

        /**
         * Floor applied to every score before display, so no row shows less than 5%.
         */
        const val MIN_SCORE_TO_DISPLAY = 5

        fun newInstance(post: Post) : ResultsSkillsFragment{
            val bundle = Bundle()
            bundle.putParcelable(ResultsSkillsFragment.EXTRA_POST, post)
            val fragment = ResultsSkillsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): ResultsSkillsMvp.IPresenter {
        val context = context
        val contentDatasource = DatasourceFactory.contentDatasource(context)
        val analyticsManager = DatasourceFactory.analyticsManager(context)
        return ResultsSkillsPresenter(contentDatasource, analyticsManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_results_skills, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments nothing is loaded; a missing post is passed on as null.
        if (arguments != null) {
            val post = arguments?.getParcelable<Post>(ResultsSkillsFragment.EXTRA_POST)
            presenter.loadResultsForPost(post)
        }
    }

    override fun displayPostContent(content: String) {
        // The content is rendered into the web view with the COURSE template, with an empty string
        // as the first value.
        val mustacheData = SimpleMustacheData.create("", content)
        requireView().findViewById<BalthazarWebView>(R.id.content_web_view)
                .loadMustacheTemplate(BalthazarWebViewTemplate.COURSE, mustacheData)
    }

    override fun displayProgress() {
        requireView().findViewById<LoaderView>(R.id.progress).visibility = View.VISIBLE
    }

    override fun displayResults(dimensionsResultMap: Map<Dimension, Float>) {
        requireView().findViewById<LoaderView>(R.id.progress).visibility = View.GONE

        // Old rows are cleared first, so a repeated call replaces the list rather than appending
        // to it. Rows follow the map's iteration order.
        requireView().findViewById<LinearLayout>(R.id.group_lines).removeAllViews()

        for (dimensionResult in dimensionsResultMap) {
            // Float scores are rounded to the nearest integer, e.g. 42.5 becomes 43.
            initLine(dimensionResult.key.name, dimensionResult.value.roundToInt())
        }
    }

    /**
     * The score is raised to MIN_SCORE_TO_DISPLAY, so a score of 2 is shown and drawn as 5.
     */
    private fun initLine(name: String, score: Int) {
        // constraint 0%
        val minScore = Math.max(score,MIN_SCORE_TO_DISPLAY)

        val line = doInitLine(name, minScore)
        requireView().findViewById<LinearLayout>(R.id.group_lines).addView(line)
    }

    private fun doInitLine(
        name: String,
        score: Int
    ): ViewGroup {
        // Throws if the fragment has no context. The row is inflated with group_lines as the
        // parent for layout params but is not attached; initLine adds it.
        val context = context!!
        // CONTAINER
        val container = LayoutInflater.from(context).inflate(R.layout.item_course_and_quiz_result_progress, requireView().findViewById(R.id.group_lines), false) as ViewGroup
        // Title
        val txtTitle = container.findViewById<TextView>(R.id.txt_title)
        txtTitle.setText(name)
        // value
        val txtValue = container.findViewById<TextView>(R.id.txt_value)
        txtValue.text = "$score%"
        txtValue.setTextColor(ContextCompat.getColor(context, R.color.colorApp))

        // progress bar
        val progressBar = container.findViewById<ProgressBar>(R.id.progress_bar)

        // guideline position
        val guideLine = container.findViewById<Guideline>(R.id.guideline)

        progressBar.max = 100

        // constraint 0%
        val minScore = 3
        // The guideline is clamped to 3–93 percent, so a score of 98 keeps its text and bar at 98
        // but places the guideline at 0.93. Through initLine the lower clamp never applies,
        // because scores already arrive at 5 or more.
        val scoreTranslate = max(minScore,score)
        val scoreFinal = min(scoreTranslate, 93)
        guideLine.setGuidelinePercent(scoreFinal / 100f)

        // Progress uses the unclamped score on the 0–100 scale set above.
        progressBar.progress = score

        return container
    }

}
