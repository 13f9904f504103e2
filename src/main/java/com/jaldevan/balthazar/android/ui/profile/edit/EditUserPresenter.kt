/*
 * Loads the signup form and keeps only the editable fields of its first step, prefilled with the
 * logged-in user's data. It then sends the edited values as a user update. Results arrive as
 * datasource events at the @Subscribe handlers while a view is attached. Each read of
 * filteredFormFields also stores the field list and the user's email, so it must happen before the
 * email check and doUpdateUser. A changed email waits in pendingValuesToUpdate until the warning
 * dialog is confirmed or canceled.
 */
package com.jaldevan.balthazar.android.ui.profile.edit

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager
import com.jaldevan.balthazar.android.core.datasources.events.EditUserCompletedEvent
import com.jaldevan.balthazar.android.core.datasources.events.GetSignupFormCompletedEvent
import com.jaldevan.balthazar.android.core.model.form.Form
import com.jaldevan.balthazar.android.core.model.form.FormField
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueDate
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString
import com.jaldevan.balthazar.android.core.session.UserSessionManager
import com.jaldevan.balthazar.android.core.utils.FormUtils
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter
import com.jaldevan.balthazar.android.utils.FlavorUtils
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class EditUserPresenter(
    private val datasource: ILoginDatasource,
    private val analyticsManager: IAnalyticsManager,
    private val userSessionManager: UserSessionManager
) : BasePresenter<EditUserMvp.IView>(), EditUserMvp.IPresenter {

    companion object {

        /**
         * Field names that may be edited. A flavor's allowed signup fields can narrow this list
         * but never add to it.
         */
        private val ALLOWED_FIELDS_EDIT = listOf("firstname", "lastname", "birthdate", "identifier")
    }

    private var formFieldList: List<FormField> = emptyList()
    private var pendingValuesToUpdate: Map<String, FormFieldValue<*>>? = null
    private var signupForm: Form? = null

    private var userEmail: String? = null

    private val filteredFormFields: List<FormField>
        get() {
            // An empty flavor list means no restriction. For example, flavor fields firstname,
            // email and identifier give firstname and identifier.
            val idsToUse = if (FlavorUtils.allowedSignupFields().isEmpty())
                ALLOWED_FIELDS_EDIT
            else
                ALLOWED_FIELDS_EDIT.intersect(FlavorUtils.allowedSignupFields())

            val fields = ArrayList<FormField>(2)

            val user = userSessionManager.loggedUser
            // Without a loaded form or a logged-in user the result is empty, and userEmail keeps
            // its previous value.
            if (signupForm != null && user != null) {

                userEmail = user.email()

                val allFormFields = signupForm!!.stepList()
                if (allFormFields != null && !allFormFields.isEmpty()) {
                    // Only the first step's fields are considered. Fields are matched by exact
                    // name, so the case-insensitive checks below see the same names.
                    for (formField in allFormFields[0]!!.fieldList()) {

                        var name = formField.name()

                        if (idsToUse.contains(formField.name())) {
                            var preFilledValue: FormFieldValue<*>? = null
                            if ("firstname".equals(formField.name(), ignoreCase = true)) {
                                preFilledValue = FormFieldValueString.create(user.firstname())
                            } else if ("lastname".equals(formField.name(), ignoreCase = true)) {
                                preFilledValue = FormFieldValueString.create(user.lastname())
                            } else if ("birthdate".equals(formField.name(), ignoreCase = true)) {
                                // A missing birth date leaves the field with no prefilled value.
                                preFilledValue = if (user.birthdate() != null)
                                    FormFieldValueDate.create(user.birthdate()!!)
                                else
                                    null
                            } else if ("identifier".equals(formField.name(), ignoreCase = true)) {
                                preFilledValue = FormFieldValueString.create(user.email())
                                // The identifier field is renamed email, so its value appears in
                                // the form values under email, which onValidateButtonClicked
                                // checks.
                                name = "email"
                            }
                            // The text value is the string itself or, for a date, its ISO 8601
                            // form. Any other case gives null.
                            val value = if (preFilledValue is FormFieldValueString)
                                preFilledValue.value()
                            else if (preFilledValue is FormFieldValueDate)
                                ISO8601DateFormatter.formatDate(preFilledValue.value())
                            else
                                null

                            // The field is rebuilt with the same attributes, and only its name,
                            // value and prefilled value are replaced.
                            fields.add(
                                FormField.create(
                                    formField.type(), formField.label(), name, formField.required(), formField.requiredErrorMessage(),
                                    formField.multiple(), formField.validationList(),
                                    formField.options(), formField.displayCondition(), formField.template(),
                                    formField.autocomplete(), formField.randomOrder(),
                                    formField.labelLinks(), value, preFilledValue,
                                    formField.iconTemplate(), formField.nbDisplayMax(), formField.fetchOptionsURI(),
                                    formField.autocompleteMinCharacters(), formField.placeholder()
                                )
                            )
                        }

                    }
                }
            }

            formFieldList = fields
            return formFieldList
        }

    override fun attachView(view: EditUserMvp.IView) {
        super.attachView(view)
        // Registering lets the @Subscribe handlers below receive the datasource's results until
        // detachView.
        datasource.register(this)
    }

    override fun detachView() {
        super.detachView()
        datasource.unregister(this)
    }

    override fun loadData() {
        // A view must be attached. The validate button stays disabled until the form listener
        // reports a valid form.
        view!!.displayContentProgressBar()
        view!!.hideContentError()

        view!!.setValidateButtonEnabled(false)

        datasource.getSignupForm()
    }

    override fun onFormValidityChanged(isFormValid: Boolean) {
        view!!.setValidateButtonEnabled(isFormValid)
    }

    override fun onValidateButtonClicked(values: Map<String, FormFieldValue<*>>) {

        // Reading filteredFormFields rebuilds formFieldList and userEmail before validation, the
        // email check and doUpdateUser use them. An invalid form does nothing.
        if (FormUtils.validateCurrentStep(filteredFormFields, values)) {

            // check if confirm email necessary
            val emailValue = values["email"]
            // A missing email value means the email cannot change, so no warning is shown. The
            // comparison is case-sensitive, so a change in letter case alone also asks for
            // confirmation.
            if (emailValue != null && !(emailValue.value().toString()).equals(userEmail, ignoreCase = false)) {
                pendingValuesToUpdate = values
                view!!.showWarningEmailChanged()
            } else {
                doUpdateUser(values)
            }
        }

    }

    private fun doUpdateUser(values: Map<String, FormFieldValue<*>>) {
        view!!.displayRegisterProgressbar()
        // formFieldList holds the fields from the last filteredFormFields read, whose names match
        // the keys in values.
        val params = FormUtils.convertFormStepValuesForWs(formFieldList, values)
        datasource.updateUser(params)
    }

    override fun onWarningEmailChangedConfirmed() {
        // Does nothing if no update is pending, for example after a cancel.
        pendingValuesToUpdate?.let {
            doUpdateUser(it)
        }
    }

    override fun onWarningEmailChangedCanceled() {
        pendingValuesToUpdate = null
    }

    override fun onContentErrorRetryButtonClicked() {
        loadData()
    }

    @Subscribe
    fun onGetSignupFormCompleted(event: GetSignupFormCompletedEvent) {

        // The progress overlay is hidden whether the request succeeded or failed.
        view!!.hideContentProgressBar()
        if (event.isSuccessful) {
            // The form is stored before filteredFormFields is read, since that getter returns an
            // empty list without it.
            signupForm = event.form()
            Timber.d("%s]", "onGetSignupFormCompleted() called with: form = [" + signupForm)

            view!!.createForm(filteredFormFields)
        } else {
            view!!.displayContentError(event.error())
        }
    }


    @Subscribe
    fun onEditUserCompleted(event: EditUserCompletedEvent) {

        // The button shows its checked state only on success. On success the screen closes;
        // otherwise the error is shown in a dialog.
        view!!.hideRegisterProgressbar(event.isSuccessful)
        if (event.isSuccessful) {

            view!!.closeScreenAfterSuccess()

        } else {
            view!!.displayRegisterError(event.error())
        }
    }

}
