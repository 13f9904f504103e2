/*
 * Shows the dimension-test results for one category as a ViewPager of post pages, or a locked
 * empty state with a start or continue button. The category id travels through the fragment
 * arguments, set by newInstance and read back in onCreate. Every onResume asks the presenter to
 * load the category. The presenter answers through setupPosts or displayAsEmpty. Page selections
 * and empty-state button clicks are forwarded to the presenter, which can call openTestQuizPage to
 * launch the quiz.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.core.model.content.Category
import com.jaldevan.balthazar.android.core.model.content.Post
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity

class DimensionTestResultsFragment : AbstractMainFragment<DimensionTestResultsMvp.IPresenter>(), DimensionTestResultsMvp.IView, ViewPager.OnPageChangeListener, ErrorView.ErrorButtonListener {

    companion object {
        private const val CATEGORY_ID_BUNDLE_KEY = "CATEGORY_ID_BUNDLE_KEY"

        /**
         * Only the category id is stored, in the arguments bundle, which Android restores when the
         * fragment is recreated.
         */
        fun newInstance(category: Category): DimensionTestResultsFragment {
            val bundle = Bundle()
            bundle.putString(CATEGORY_ID_BUNDLE_KEY, category.id())
            val fragment = DimensionTestResultsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var categoryId: String? = null
    private var adapter: DimensionTestResultsPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        // Fails fast unless the fragment was built by newInstance, because every later load
        // depends on the category id.
        if (bundle == null || !bundle.containsKey(CATEGORY_ID_BUNDLE_KEY)) {
            throw IllegalArgumentException("Fragment must be created with a category id.")
        }
        categoryId = bundle.getString(CATEGORY_ID_BUNDLE_KEY)
    }

    /**
     * The presenter gets its content datasource and analytics manager from the factory, using this
     * fragment's context.
     */
    override fun createPresenter(): DimensionTestResultsMvp.IPresenter {
        val contentDatasource = DatasourceFactory.contentDatasource(context)
        val analyticsManager = DatasourceFactory.analyticsManager(context)
        return DimensionTestResultsPresenter(contentDatasource, analyticsManager)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_results, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = DimensionTestResultsPagerAdapter(childFragmentManager)
        // Keeps up to three pages on each side of the current one alive, so swiping between result
        // pages does not rebuild them.
        requireView().findViewById<ViewPager>(R.id.results_viewpager).offscreenPageLimit = 3
        requireView().findViewById<ViewPager>(R.id.results_viewpager).adapter = adapter
        // This fragment receives page changes so it can pass each selection on to the presenter.
        requireView().findViewById<ViewPager>(R.id.results_viewpager).addOnPageChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so results are recomputed whenever the fragment comes back to the
        // foreground, for example after the QuizActivity started by openTestQuizPage closes.
        presenter.loadCategory(categoryId)
    }

    override fun getTabLayoutViewPager(): ViewPager? {
        return requireView().findViewById(R.id.results_viewpager)
    }

    override fun setupPosts(posts: List<Post>) {
        adapter?.setItemList(posts)
        setupViewPagerForMainTabLayout(requireView().findViewById(R.id.results_viewpager))
        // The ViewPager does not fire onPageSelected for its initial page, so the presenter is
        // told about page 0 directly; an empty list skips the call.
        if (posts.isNotEmpty()) {
            // Forcing onPageSelected on the first post
            presenter.onPageSelected(0)
        }
        hideEmptyState()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Nothing to do
    }


    override fun onPageSelected(position: Int) {
        presenter.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Nothing to do
    }

    //*************************
    // IView
    //*************************

    private fun hideEmptyState() {
        // Resets icon, texts and button listener before hiding, so a later displayAsEmpty starts
        // from a blank error view.
        requireView().findViewById<ErrorView>(R.id.content_error_view).setErrorIcon(0)
        requireView().findViewById<ErrorView>(R.id.content_error_view).setErrorTitle(null)
        requireView().findViewById<ErrorView>(R.id.content_error_view).setErrorText(null)
        requireView().findViewById<ErrorView>(R.id.content_error_view).setErrorButtonListener(null)
        requireView().findViewById<ErrorView>(R.id.content_error_view).visibility = View.GONE
    }

    override fun displayAsEmpty(quizStarted:Boolean) {
        requireView().findViewById<ErrorView>(R.id.content_error_view).setErrorIcon(R.drawable.ic_locked)
        requireView().findViewById<ErrorView>(R.id.content_error_view).setErrorTitle(null)
        requireView().findViewById<ErrorView>(R.id.content_error_view).setErrorText(R.string.bilanCompetences_result_testtodo_text)
        requireView().findViewById<ErrorView>(R.id.content_error_view).visibility = View.VISIBLE
        // The button label reads continue or start depending on quizStarted; its clicks arrive in
        // onErrorButtonClicked.
        requireView().findViewById<ErrorView>(R.id.content_error_view).setErrorButtonListener(getString(if(quizStarted) R.string.common_progression_continue_label else R.string.common_progression_start_label), this)
        // The pager is emptied, so no post pages remain behind the empty state.
        adapter?.setItemList(emptyList())
        setupViewPagerForMainTabLayout(requireView().findViewById(R.id.results_viewpager))
    }

    override fun onErrorButtonClicked() {
        presenter.onEmptyViewActionButtonClicked()
    }


    override fun openTestQuizPage(dimensionTestCategory: Category) {
        // Throws if the fragment is no longer attached to a context.
        startActivity(QuizActivity.getDimensionTestQuizStartingIntent(context ?: throw NullPointerException(), dimensionTestCategory))
    }
}
