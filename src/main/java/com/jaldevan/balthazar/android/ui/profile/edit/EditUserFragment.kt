/*
 * Shows a form for editing the logged-in user's profile and passes every user action to an
 * EditUserPresenter, which calls back through the EditUserMvp.IView methods here. In
 * onActivityCreated the presenter starts loading the form. This fragment then builds the form,
 * switches the progress and error overlays by alpha, and enables the validate button as the form
 * listener reports validity. After a successful update it finishes the hosting activity with
 * RESULT_OK.
 */
package com.jaldevan.balthazar.android.ui.profile.edit

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.core.model.error.Error
import com.jaldevan.balthazar.android.core.model.form.FormField
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue
import com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment
import com.jaldevan.balthazar.android.ui.core.views.CustomCircularProgressButton
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView
import com.jaldevan.balthazar.android.ui.login.LoginFragment
import com.jaldevan.balthazar.android.utils.ErrorUtils
import kotlinx.android.synthetic.main.fragment_edit_user.view.*
import timber.log.Timber
import java.lang.ref.WeakReference

class EditUserFragment : MvpFragment<EditUserMvp.IPresenter>(), EditUserMvp.IView,
    LoginFragment, ErrorView.ErrorButtonListener {

    companion object {

        fun newInstance(): EditUserFragment {
            val bundle = Bundle()
            val fragment = EditUserFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_user, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The form listener is set after the load request. The form fields arrive later through
        // createForm, once the presenter's signup form request completes.
        presenter.loadData()

        //Init form view
        requireView().formview.setBalthazarFormListener(SignupBalthazarFormListener(presenter))
    }

    override fun createPresenter(): EditUserMvp.IPresenter {
        val context = context
        return EditUserPresenter(DatasourceFactory.loginDatasource(context), DatasourceFactory.analyticsManager(context), DatasourceFactory.getUserSessionManager(context))
    }

    override fun handleBackEvent() = false

    override fun createForm(formFieldList: List<FormField>) {
        requireView().formview.setFormFieldList(formFieldList, ArrayList())
    }

    override fun setValidateButtonEnabled(enabled: Boolean) {
        requireView().btn_validate.isEnabled = enabled
        // The click listener is set again on each call and replaces the previous one, so the
        // button is wired from the presenter's first call in loadData.
        requireView().btn_validate.setOnClickListener { onValidateButtonClicked() }
    }

    override fun displayRegisterProgressbar() {
        requireView().btn_validate.startProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (requireView().btn_validate is CustomCircularProgressButton) {
            requireView().btn_validate.release()
        }
    }

    override fun hideRegisterProgressbar(successful: Boolean) {
        // successful decides whether the button ends in its checked state. The presenter passes
        // the update result straight through.
        requireView().btn_validate.stopProgressAsChecked(successful)
    }

    override fun displayRegisterError(error: Error) {
        val context = context
        // Update errors appear in a dialog over the form. Load errors use the inline error view
        // instead.
        SimpleDialogFragment.newInstance(ErrorUtils.getErrorMessage(context!!, error)).show(fragmentManager!!, "SimpleDialogFragment")
    }

    override fun displayContentProgressBar() {
        // The form is hidden at once rather than faded out, and hideContentProgressBar fades both
        // views back.
        requireView().formview.alpha = 0f
        requireView().signup_progressbar.alpha = 1f
    }

    override fun hideContentProgressBar() {
        requireView().formview.animate().alpha(1f)
        requireView().signup_progressbar.animate().alpha(0f)
    }

    override fun displayContentError(error: Error) {
        // The error view is shown only through alpha. This fragment becomes its retry listener, so
        // onErrorButtonClicked reloads the form.
        requireView().signup_errorview.animate().alpha(1f)
        requireView().signup_errorview.setErrorText(ErrorUtils.getErrorMessage(context!!, error))
        requireView().signup_errorview.setErrorButtonListener(this)
    }

    override fun hideContentError() {
        requireView().signup_errorview.alpha = 0f
        // The listener is cleared while hiding, so retries reach this fragment only while an error
        // is displayed.
        requireView().signup_errorview.setErrorButtonListener(null)
    }

    override fun closeScreenAfterSuccess() {
        // The result is set and the activity finished one second later, and only if the fragment
        // is still attached to an activity by then.
        Handler().postDelayed({
            if (activity != null) {
                activity!!.setResult(Activity.RESULT_OK, null)
                activity!!.supportFinishAfterTransition()
            }
        }, 1000)
    }

    override fun onValidateButtonClicked() {
        presenter.onValidateButtonClicked(requireView().formview.values)
    }

    override fun onErrorButtonClicked() {
        presenter.onContentErrorRetryButtonClicked()
    }

    override fun showWarningEmailChanged() {
        // The dialog buttons map to the presenter's confirm and cancel calls. The don't-ask-again
        // flag is ignored.
        val dialog = BigDialogFragment.newInstance(
            getString(R.string.profileUserScreen_profiling_infos_edit_warning_popup_title),
            getString(R.string.form_confirm_email_message_text),
            getString(R.string.common_validate), getString(R.string.common_alert_cancelButton_text), R.layout.dialog_simple)
        dialog.setListener(object : BigDialogFragment.BigDialogFragmentListener{
            override fun onPositiveButtonClicked(checkboxDontAskAgainChecked: Boolean) {
                presenter.onWarningEmailChangedConfirmed()
            }

            override fun onNegativeButtonClicked(checkboxDontAskAgainChecked: Boolean) {
                presenter.onWarningEmailChangedCanceled()
            }
        })
        // If showing the dialog throws, the error is logged and no update is sent, since the
        // presenter updates a changed email only after confirmation.
        try {
            dialog.show(childFragmentManager, "dialog_warning")
        } catch (ex: Exception) {
            Timber.e("Could not display warning dialog")
        }
    }

    /**
     * BalthazarView Listener
     */
    class SignupBalthazarFormListener(presenter: EditUserMvp.IPresenter) : BalthazarFormView.BalthazarFormListener {

        /**
         * The presenter is held weakly, so this listener, kept by the form view, does not keep the
         * presenter alive. Once the presenter is collected, calls are dropped.
         */
        private val presenterWeak: WeakReference<EditUserMvp.IPresenter> = WeakReference(presenter)

        override fun onFormValidityChanged(isFormValid: Boolean) {
            // Validity changes are the only events forwarded. The other callbacks do nothing here.
            presenterWeak.get()?.onFormValidityChanged(isFormValid)
        }

        override fun onSchoolContactAcceptanceChanged(value: Boolean?, isCurrentDegreeCollege: Boolean) {

        }

        override fun onSingleChoiceSelectClicked(formField: FormField, value: FormFieldValue<*>) {}

        override fun returnToPreviousStepAfterFetchError(formField: FormField) {}
    }
}
