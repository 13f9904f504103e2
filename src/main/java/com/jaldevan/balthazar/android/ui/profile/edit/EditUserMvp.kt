/*
 * Defines the contract between the edit-user screen and its presenter. IView holds the display
 * commands the presenter issues, and IPresenter holds the load requests and user events the view
 * forwards.
 */
package com.jaldevan.balthazar.android.ui.profile.edit

import com.jaldevan.balthazar.android.core.model.error.Error
import com.jaldevan.balthazar.android.core.model.form.FormField
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp

interface EditUserMvp {

    interface IView : Mvp.IView {
        fun createForm(formFieldList: List<FormField>)
        fun setValidateButtonEnabled(enabled: Boolean)

        fun displayRegisterProgressbar()
        fun hideRegisterProgressbar(successful: Boolean)

        fun displayRegisterError(error: Error)

        fun displayContentProgressBar()
        fun hideContentProgressBar()

        fun displayContentError(error: Error)
        fun hideContentError()

        fun closeScreenAfterSuccess()

        fun showWarningEmailChanged()
    }

    interface IPresenter : Mvp.IPresenter<IView> {

        fun loadData()
        fun onFormValidityChanged(isFormValid: Boolean)
        /**
         * values maps each form field name to its value, and the email field is keyed as email.
         */
        fun onValidateButtonClicked(values: Map<String, FormFieldValue<*>>)

        fun onContentErrorRetryButtonClicked()
        /**
         * Called from the email change warning dialog. Only confirmation goes on to send the
         * update.
         */
        fun onWarningEmailChangedConfirmed()
        fun onWarningEmailChangedCanceled()
    }
}
