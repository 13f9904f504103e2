/*
 * Shows the coaching-goal choice as a bottom sheet of radio buttons and hands user actions to a
 * CoachingGoalPresenter, which calls back through the IView methods. The presenter is built in
 * onCreate, attached both before and after the layout is created, detached in onDestroyView and
 * dropped in onDestroy. Every onResume reloads the options, which rebuilds the radio group. Each
 * button's id is its list position, so the checked id sent on save is the very index the presenter
 * reads. The validate button follows the checked state and is disabled while a save is in
 * progress.
 */
package com.jaldevan.balthazar.android.ui.main.coaching.goal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.core.model.error.Error
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment
import com.jaldevan.balthazar.android.ui.core.views.CenteredImageRadioButton
import com.jaldevan.balthazar.android.utils.ErrorUtils
import timber.log.Timber

class CoachingGoalSheetFragment : BottomSheetDialogFragment(), CoachingGoalMvp.IView, RadioGroup.OnCheckedChangeListener {

    protected var presenter: CoachingGoalMvp.IPresenter? = null

    /**
     * Every datasource is built from the fragment's context, and since this runs from onCreate,
     * each fragment instance gets its own presenter.
     */
    protected fun createPresenter(): CoachingGoalMvp.IPresenter =
        context.let {
            CoachingGoalPresenter(
                DatasourceFactory.statsManager(it),
                DatasourceFactory.analyticsManager(it),
                DatasourceFactory.loginDatasource(it),
                DatasourceFactory.getUserSessionManager(it),
                DatasourceFactory.getNetworkManager(it),
                DatasourceFactory.getStaticContentManager(it)
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Attaching here sets the view on the presenter before onCreateView runs; onViewCreated
        // attaches it again.
        presenter?.attachView(this)
        return super.onGetLayoutInflater(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.attachView(this)

        try {
            // The sheet's container exists only once the dialog is laid out, so the change waits
            // for the first global layout and removes the listener at once so that it runs a
            // single time.
            view.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    try {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Any failure here, such as the dialog not being a BottomSheetDialog or
                        // the container not being found, is only logged and leaves the sheet's
                        // default height.
                        val dialog = dialog as BottomSheetDialog
                        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                        val behavior = BottomSheetBehavior.from<FrameLayout>(bottomSheet!!)
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        behavior.peekHeight = 0
                    }catch (e:Exception){
                        Timber.e("Could not fix BottomSheetDialog height")
                    }
                }
            })
        }catch (e:Exception){
            Timber.e("Could not fix BottomSheetDialog height")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the attach calls; the presenter itself is kept until onDestroy.
        presenter?.detachView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.sheet_coaching_goal, container) as ViewGroup
        layout.findViewById<View>(com.jaldevan.cahiersdevacances.R.id.btn_validate).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                onSaveButtonClicked()
            }
        })
        return layout
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, returning to the sheet rebuilds the options and
        // checks the user's saved objective again.
        presenter?.loadData()
    }

    private fun onSaveButtonClicked() {
        presenter?.let { presenter ->
            val checkedRadioId = view!!.findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId
            presenter.saveSelection(checkedRadioId)
        }
    }

    override fun closeSheet() {
        dismissAllowingStateLoss()
    }

    override fun setCoachingObjectivesOptions(objectives: List<CoachingObjective>, userCoachingObjective: CoachingObjective?) {
        // The group is cleared first because loadData runs on each resume and would otherwise add
        // the buttons again.
        view!!.findViewById<RadioGroup>(R.id.radio_group).removeAllViews()

        // Each radio button's id is its position in the objectives list
        var id = 0
        objectives.forEach { objective ->
            val radioButton = LayoutInflater.from(context)
                .inflate(R.layout.item_coaching_goal_radio, view!!.findViewById<RadioGroup>(R.id.radio_group), false)
                as CenteredImageRadioButton
            radioButton.text = objective.label
            // The button is checked before it is added, so the group takes it as its checked
            // button.
            radioButton.isChecked = userCoachingObjective?.id.equals(objective.id)
            // For example, with three objectives the ids are 0, 1 and 2, and picking the third
            // makes checkedRadioButtonId 2, the index saveSelection reads.
            radioButton.id = id

            view!!.findViewById<RadioGroup>(R.id.radio_group).addView(radioButton)

            id++
        }

        // The button starts enabled only when the saved objective matched one of the options.
        view!!.findViewById<TextView>(R.id.btn_validate).isEnabled = (view!!.findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != -1)
        // The listener is set after the buttons are added, so building the group fires no change
        // callback here.
        view!!.findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(this)
    }

    override fun displayError(error: Error) {
        val errorTitle = getString(R.string.common_errorView_title_text)
        val errorMessage = ErrorUtils.getErrorMessage(context, error)
        SimpleDialogFragment.newInstance(errorTitle, errorMessage).show(fragmentManager!!, "SimpleDialogFragment")
    }

    override fun showProgress() {
        view!!.findViewById<ProgressBar>(R.id.progress_bar_goal).visibility = View.VISIBLE
        // The button is disabled during the save so it cannot be sent twice.
        view!!.findViewById<TextView>(R.id.btn_validate).isEnabled = false
    }

    override fun hideProgress() {
        view!!.findViewById<ProgressBar>(R.id.progress_bar_goal).visibility = View.GONE
        // The button is re-enabled however the save ended, so a failed save can be tried again.
        view!!.findViewById<TextView>(R.id.btn_validate).isEnabled = true
    }

    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        // A checkedId of -1 means the group has no checked button.
        view!!.findViewById<TextView>(R.id.btn_validate).isEnabled = checkedId != -1
    }
}
