package com.jaldevan.balthazar.android.ui.main.results.mixed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.model.content.Category
import com.jaldevan.balthazar.android.core.model.content.ContentType
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView
import com.jaldevan.balthazar.android.ui.main.results.annals.AnnalsResultsFragment
import com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz.CourseAndQuizResultsFragment
import com.jaldevan.balthazar.android.ui.main.results.testing.TestingResultsFragment

/**
 * One page of the results pager: it holds the results screen that matches the content type of its
 * category (course and quiz, exam or testing, annals), as a child fragment. An exam or testing
 * child fills the page (full screen); when it reports its results empty, the page shows the
 * child's empty view, as TrainingResultsFragment does for its sections, with an exam's texts on an
 * exam page.
 */
class SimpleResultsFragment : Fragment(), TestingResultsFragment.TestingResultsFragmentListner {

    companion object {
        private const val EXTRA_CATEGORY = "com.jaldevan.balthazar.android.ui.main.results.mixed.SimpleResultsFragment.category"

        /**
         * A null category gives the course-and-quiz results.
         */
        fun newInstance(category: Category?): SimpleResultsFragment {
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_CATEGORY, category)
            val fragment = SimpleResultsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_simple_results, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child survives a re-creation by itself, so it is added only the first time.
        if (savedInstanceState == null) {
            val category: Category? = arguments?.getParcelable(EXTRA_CATEGORY)
            val child: Fragment = when (category?.contentType()) {
                ContentType.EXAM, ContentType.TESTING -> TestingResultsFragment.newInstance(category, true)
                ContentType.ANNALS -> AnnalsResultsFragment.newInstance(category)
                else -> CourseAndQuizResultsFragment.newInstance(category)
            }
            childFragmentManager.beginTransaction()
                    .replace(R.id.simple_results_container, child)
                    .commit()
        }
    }

    override fun onResultsLoaded(contentType: ContentType?, isElementEmpty: Boolean) {
        val child = childFragmentManager.findFragmentById(R.id.simple_results_container) as? TestingResultsFragment
        if (isElementEmpty && child != null) {
            child.showEmptyView()
            // The child's empty view speaks of tests; an exam page speaks of exams.
            if (contentType == ContentType.EXAM) {
                child.view?.findViewById<ErrorView>(R.id.list_errorview)?.apply {
                    setErrorTitle(R.string.resultsScreen_exam_noResults_title_text)
                    setErrorText(R.string.resultsScreen_exam_noResults_description_text)
                    setErrorButtonListener(getString(R.string.resultsScreen_exam_noResults_button_text), child)
                }
            }
        }
    }
}
