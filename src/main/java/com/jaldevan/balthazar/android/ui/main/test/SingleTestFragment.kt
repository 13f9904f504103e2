/*
 * Shows one test category as a single status panel whose icon, text and action button the
 * presenter picks from three states: not started, in progress and finished. The category comes in
 * through the fragment arguments and is read back once the view exists. Its presence decides
 * whether the toolbar is set up and whether each resume loads data. Taps on the panel, the reset
 * and share buttons and the reset dialog go to the presenter, which calls back into the display
 * and navigation methods here.
 */
package com.jaldevan.balthazar.android.ui.main.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.core.model.content.Category
import com.jaldevan.balthazar.android.core.model.content.ContentType
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils
import com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment
import com.jaldevan.balthazar.android.ui.main.MainActivity
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity
import com.jaldevan.balthazar.android.ui.main.instructions.PagerPostsFragment
import kotlinx.android.synthetic.main.fragment_single_test.*

class SingleTestFragment : AbstractMainFragment<SingleTestMvp.IPresenter>(), SingleTestMvp.IView {

    companion object {

        private const val EXTRA_CATEGORY = "EXTRA_CATEGORY"

        /**
         * Stores the category as a Parcelable argument instead of a constructor parameter, so it
         * is still there when the system recreates the fragment.
         */
        fun newInstance(category: Category): SingleTestFragment {
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_CATEGORY, category)
            val fragment = SingleTestFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    // Stays null until onViewCreated reads the arguments; while it is null, no toolbar title is
    // set and no data is loaded.
    private var category: Category? = null

    // Uses context!!, so this throws if the fragment has no context when the presenter is created.
    override fun createPresenter(): SingleTestMvp.IPresenter {
        return SingleTestPresenter(
                DatasourceFactory.analyticsManager(context),
                DatasourceFactory.contentDatasource(context),
                SharedPreferencesUtils.getInstance(context!!))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_test, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        category = arguments?.getParcelable(EXTRA_CATEGORY)
        category?.let { setupToolbar(it.title(), false) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the quiz activity reloads the current state.
        category?.let { presenter?.loadData(it) }
    }

    override fun displayAsNotStarted() {
        empty_view.errorTitle = null
        empty_view.errorIcon = R.drawable.ic_empty_test
        empty_view.errorText = getString(R.string.bilanCompetences_test_todo_text)
        // Both this state and the in-progress state send the button to
        // onStartOrContinueTestClicked; only the icon, text and label differ.
        empty_view.setErrorButtonListener(
                getString(R.string.common_progression_start_label),
                ErrorView.ErrorButtonListener { presenter?.onStartOrContinueTestClicked() }
        )
        // Hidden on purpose because the same views are reused, and an earlier finished state may
        // have made them visible.
        btn_reset.visibility = View.GONE
        btn_share.visibility = View.GONE
    }

    override fun displayAsInProgress() {
        empty_view.errorTitle = null
        empty_view.errorIcon = R.drawable.ic_locked
        empty_view.errorText = getString(R.string.bilanCompetences_test_inprogress_text)
        empty_view.setErrorButtonListener(
                getString(R.string.common_progression_continue_label),
                ErrorView.ErrorButtonListener { presenter?.onStartOrContinueTestClicked() }
        )
        btn_reset.visibility = View.GONE
        btn_share.visibility = View.GONE
    }

    // The only state where the panel button opens results and the reset and share buttons are
    // shown with click handlers.
    override fun displayAsFinished() {
        empty_view.errorTitle = null
        empty_view.errorIcon = R.drawable.ic_test_results
        empty_view.errorText = getString(R.string.bilanCompetences_test_done_text)
        empty_view.setErrorButtonListener(
                getString(R.string.progressionScreen_tab_resultats_title),
                ErrorView.ErrorButtonListener { presenter?.onResultsButtonClicked() }
        )
        btn_reset.visibility = View.VISIBLE
        btn_reset.setOnClickListener {
            // Reset goes through a confirmation dialog and does not call the presenter directly.
            displayResetConfirmationDialog()
        }

        btn_share.visibility = View.VISIBLE
        btn_share.setOnClickListener {
            presenter?.onShareAppClicked()
        }
    }

    override fun displayShareAppDialog() {
        (activity as? MainActivity)?.displayShareApplicationDialog()
    }

    private fun displayResetConfirmationDialog() {
        val bigDialogFragment = BigDialogFragment.newInstance(
                getString(R.string.bilanCompetences_test_done_retryConfirmationPopin_title),
                getString(R.string.bilanCompetences_test_done_retryConfirmationPopin_message),
                getString(R.string.courseAndQuiz_quizResult_restart_button_text),
                getString(R.string.common_alert_cancelButton_text),
                R.layout.dialog_simple
        )
        bigDialogFragment.setListener(object : BigDialogFragment.BigDialogFragmentListener {
            // The don't-ask-again flag is ignored; only the positive button reaches the presenter,
            // and the negative handler has an empty body.
            override fun onPositiveButtonClicked(checkboxDontAskAgainChecked: Boolean) {
                presenter?.onResetButtonClicked()
            }

            override fun onNegativeButtonClicked(checkboxDontAskAgainChecked: Boolean) {
            }
        })
        // Uses fragmentManager!!, so this throws if the fragment is detached when reset is tapped.
        bigDialogFragment.show(fragmentManager!!, "reset-dialog")
    }

    override fun displayTutorial(category: Category) {
        // Unlike the reset dialog, this skips the tutorial without an error when there is no
        // fragment manager.
        if (fragmentManager != null) {
            PagerPostsFragment.ModalPagerPostsFragment.newInstance(category)
                    .show(fragmentManager!!, "instructions")
        }
    }

    override fun openDimensionTestQuizPage(category: Category) {
        // Starts a separate activity; when the user comes back, onResume reloads the state.
        startActivity(QuizActivity.getDimensionTestQuizStartingIntent(context!!, category))
    }

    override fun openResultsPage(category: Category) {
        (activity as? MainActivity)?.selectMainBottomTab(ContentType.RESULTS)
    }

    override fun toggleProgress(show: Boolean) {
        toggleProgressDialog(show)
    }

}
