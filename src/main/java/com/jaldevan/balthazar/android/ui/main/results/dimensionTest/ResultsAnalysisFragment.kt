/*
 * Shows the analysis for a post, which arrives as a parcelable argument stored by newInstance.
 * onViewCreated builds the list first and then passes the post to the presenter. The presenter
 * answers through the view methods. displayPostContent renders the post body in the web view
 * through a mustache template, displayProgress shows the loader, and displayResults hides the
 * loader and gives the message and media pairs to the adapter. The adapter is constructed with the
 * presenter itself.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestAnalysisMessage
import com.jaldevan.balthazar.android.core.model.content.Post
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile
import com.jaldevan.balthazar.android.ui.core.views.LoaderView
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment
import com.jaldevan.balthazar.android.ui.main.results.dimensionTest.analysis.ResultsAnalysisAdapter

import kotlin.Pair

class ResultsAnalysisFragment : AbstractMainFragment<ResultsAnalysisMvp.IPresenter>(), ResultsAnalysisMvp.IView {

    /**
     * Assigned only in initRecyclerView, so any call to displayResults before onViewCreated would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter : ResultsAnalysisAdapter

    // region | AbstractMvpFragment |
    override fun createPresenter(): ResultsAnalysisMvp.IPresenter {
        val contentDatasource = DatasourceFactory.contentDatasource(context)
        val analyticsManager = DatasourceFactory.analyticsManager(context)
        // The presenter gets both of its dependencies from factories that use this fragment's
        // context.
        return ResultsAnalysisPresenter(contentDatasource, analyticsManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_results_analysis, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Init recyclerview
        initRecyclerView()

        // initRecyclerView runs before this so the adapter exists by the time results come back;
        // with no arguments, nothing is loaded and the list stays empty, while a bundle lacking
        // the post still passes null to the presenter.
        if (arguments != null) {
            val passedPost : Post? = arguments?.getParcelable<Post>(EXTRA_POST)
            presenter.loadResultsForPost(passedPost)

        }
    }
    // endregion

    // region | ResultsAnalysisMvp.IView |
    override fun displayPostContent(content: String) {
        // The post content is the second value of the mustache data and is rendered with the
        // course template; if the layout has no such web view, the safe call skips rendering.
        val mustacheData = SimpleMustacheData.create("", content)
        requireView().findViewById<BalthazarWebView>(R.id.content_web_view)?.loadMustacheTemplate(BalthazarWebViewTemplate.COURSE, mustacheData)
    }

    override fun displayProgress() {
        requireView().findViewById<LoaderView>(R.id.progress)?.visibility = View.VISIBLE
    }

    override fun displayResults(messagesList: List<Pair<ApiTestAnalysisMessage, MediaWithFile?>>) {
        requireView().findViewById<LoaderView>(R.id.progress)?.visibility = View.GONE
        // Generic casts are unchecked at runtime, so this only changes the static type, and pairs
        // whose media is null still reach the adapter with null inside.
        @Suppress("UNCHECKED_CAST")
        adapter.setItemList(messagesList as List<Pair<ApiTestAnalysisMessage, MediaWithFile>>)
    }
    // endregion

    // region | Private methods |
    private fun initRecyclerView() {
        adapter = ResultsAnalysisAdapter(presenter)
        // A grid with a span count of 1 lays items out as a single-column list.
        val gridLayoutManager = GridLayoutManager(this.context, 1)
        requireView().findViewById<RecyclerView>(R.id.list_recyclerview).apply {
            layoutManager = gridLayoutManager
        }
        requireView().findViewById<RecyclerView>(R.id.list_recyclerview).apply {
            // The qualified this is needed because, inside apply, a bare adapter would resolve to
            // the RecyclerView's own adapter property.
            adapter = this@ResultsAnalysisFragment.adapter
        }
    }
    // endregion

    companion object {
        const val EXTRA_POST = "EXTRA_POST"

        /**
         * Stores the post under EXTRA_POST, where onViewCreated reads it back.
         */
        fun newInstance(post : Post) : ResultsAnalysisFragment {
            val args = Bundle()
            args.putParcelable(EXTRA_POST, post)
            val fragment = ResultsAnalysisFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
