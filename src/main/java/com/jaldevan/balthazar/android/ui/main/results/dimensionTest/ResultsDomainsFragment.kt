/*
 * Shows a post's results as score rows in three tiers, with the post's content in a web view.
 * newInstance stores the Post in the fragment's arguments, and once the view exists onViewCreated
 * hands it to the presenter. The presenter then calls back displayProgress, displayPostContent and
 * displayResults. displayResults hides the loader, clears the row container and adds one row per
 * map entry, styled by tier in doInitLine. Every view lookup goes through requireView, so these
 * callbacks must arrive while the fragment's view exists.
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
import com.jaldevan.balthazar.android.ui.core.views.LoaderView
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment
import com.jaldevan.balthazar.android.ui.main.results.dimensionTest.ResultsDomainsMvp.IPresenter
import com.jaldevan.balthazar.android.ui.main.results.dimensionTest.ResultsDomainsMvp.IView
import kotlin.math.roundToInt

class ResultsDomainsFragment: AbstractMainFragment<IPresenter>(), IView {

    companion object {

        const val EXTRA_POST = "EXTRA_POST"

        /**
         * The Post is passed as a Parcelable argument, so it comes back with the fragment when the
         * system recreates it.
         */
        fun newInstance(post: Post): ResultsDomainsFragment {
            val args = Bundle()
            args.putParcelable(EXTRA_POST, post)
            return ResultsDomainsFragment().apply { arguments = args }
        }
    }

    /**
     * The presenter gets its content datasource from the fragment's context when the presenter is
     * created.
     */
    override fun createPresenter(): IPresenter = ResultsDomainsPresenter(
        DatasourceFactory.contentDatasource(context)
    )

    //region LIFECYCLE
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_results_domains, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments the presenter is never asked to load, and a Bundle lacking EXTRA_POST
        // passes null to loadResultsForPost.
        if (arguments != null) {
            val post: Post? = arguments!!.getParcelable(EXTRA_POST)
            presenter.loadResultsForPost(post)
        }
    }
    //endregion

    //region MVP VIEW IMPLEMENTATION
    override fun displayPostContent(content: String) {
        // The post content is wrapped in mustache data and rendered through the COURSE template.
        val mustacheData = SimpleMustacheData.create("", content)
        requireView().findViewById<BalthazarWebView>(R.id.content_web_view).loadMustacheTemplate(BalthazarWebViewTemplate.COURSE, mustacheData)
    }

    override fun displayProgress() {
        val progressView = requireView().findViewById<LoaderView>(R.id.progress)
        progressView.visibility = View.VISIBLE
    }

    override fun displayResults(top: Map<String, Float>, medium: Map<String, Float>, worst: Map<String, Float>) {
        val progressView = requireView().findViewById<LoaderView>(R.id.progress)
        progressView.visibility = View.GONE

        // Only this container is cleared, and all three loops below add to it, so a repeated call
        // replaces the earlier rows instead of stacking them.
        requireView().findViewById<LinearLayout>(R.id.group_lines_top).removeAllViews()

        // Rows follow each map's iteration order, with top first, then medium, then worst. Scores
        // are rounded, so 49.6 shows as 50%, and a NaN score makes roundToInt throw.
        for ((key, value) in top)
           initLine(requireView().findViewById<LinearLayout>(R.id.group_lines_top),key, value.roundToInt(), 0)

        for ((key, value) in medium)
            initLine(requireView().findViewById<LinearLayout>(R.id.group_lines_top),key, value.roundToInt(), 1)

        for ((key, value) in worst)
            initLine(requireView().findViewById<LinearLayout>(R.id.group_lines_top),key, value.roundToInt(), 2)
    }

    private fun initLine(viewGroup: ViewGroup, name: String, score: Int, tiers: Int) {
        viewGroup.addView(doInitLine(name,score,tiers))

    }

    // tiers: 0 = top, 1 = medium, anything else = worst
    private fun doInitLine(name: String, score: Int, tiers: Int):ViewGroup {
        // The row is inflated with attachToRoot false, so the parent only supplies layout params
        // and initLine attaches the row.
        val lineView = LayoutInflater.from(context).inflate(
            R.layout.item_course_and_quiz_result_progress,
            requireView().findViewById<LinearLayout>(R.id.group_lines),
            false
        ) as ViewGroup


        val txtTitle = lineView.findViewById<TextView>(com.jaldevan.cahiersdevacances.R.id.txt_title)
        txtTitle.text = name

        val txtScore = lineView.findViewById<TextView>(R.id.txt_value)
        txtScore.text = "$score%"

        val progressBar = lineView.findViewById<ProgressBar>(R.id.progress_bar)
        val guideline = lineView.findViewById<Guideline>(R.id.guideline)
        // With max 100, a score of 40 fills 40% of the bar. The guideline uses the same score
        // clamped, so 0 sits at 0.03 and 97 at 0.93.
        progressBar.max = 100
        // guideline position follows the score, clamped between 3% and 93%
        guideline.setGuidelinePercent((kotlin.math.min(kotlin.math.max(3, score),93)).toFloat()/100 )
        // The tier sets both the bar drawable and the score colour, and any value other than 0 or
        // 1 gets the worst styling.
        if (tiers == 0) {
            progressBar.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.progressbar_horizontal_course_and_quiz_progress_over_50)
            txtScore.setTextColor(ContextCompat.getColor(context!!, R.color.colorProgressCorrect))
        }
        else if (tiers ==1 ) {
            progressBar.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.progressbar_horizontal_neutral)
            txtScore.setTextColor(ContextCompat.getColor(context!!, R.color.colorProgressNeutral))
        }
        else  {
            progressBar.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.progressbar_horizontal_course_and_quiz_progress_under_50)
            txtScore.setTextColor(ContextCompat.getColor(context!!, R.color.colorProgressIncorrect))
        }

        progressBar.progress = score


        return lineView
    }
    //endregion
}
