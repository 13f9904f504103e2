package com.jaldevan.balthazar.android.core.counter

import android.content.SharedPreferences

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource
import com.jaldevan.balthazar.android.core.datasources.events.GetProfilingFormCompletedEvent
import com.jaldevan.balthazar.android.core.model.form.Form
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue
import com.jaldevan.balthazar.android.core.utils.FormUtils
import com.jaldevan.balthazar.android.core.utils.UserProfileUtils

import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

/**
 * Helper to show a School Institut Dialog just after the User did his profiling.
 * But only for people we need the profiling in.
 */
class SchoolInstitutDialogManager
constructor(private val loginDatasource: ILoginDatasource,
            private val sharedPreferences: SharedPreferences) {

    private var callbackFunction : ((Form)->Unit)? = null
    private var profilingForm: Form? = null
    private val PREF_SCHOOL_INSTITUT_DIALOG_LAST_VERSION_CHECKED = "SCHOOL_INSTITUT_DIALOG_LAST_VERSION_CHECKED"
    private val PREF_SCHOOL_INSTITUT_DIALOG_LAST_VERSION_CHECKED_VALUE = "3.3.7"

    /**
     * Check the current User Profiling, and if needed, do the callback
     * Return true if something is triggered (we then need to open a modal to ask the User for data)
     * Return false if there is no need to show something
     */
    fun checkDisplay(callbackFunction : (form: Form)->Unit) : Boolean
    {
        // Kept until the profiling form arrives, since the answer comes back asynchronously
        // through the event bus.
        this.callbackFunction = callbackFunction

        val value = UserProfileUtils.getValueForField(loginDatasource, "schoolInstitut")

        // if True, the User already has a value to his School Institut field, there is no point of asking for the value
        if (value != null) {
            return false
        }

        // if True, we already checked in this version
        if (isVersionAlreadyChecked()) {
            return false
        }

        // otherwise, fetch the profiling form to find out whether the School Institut is asked
        loginDatasource.register(this)
        loginDatasource.getProfilingForm(false)
        // True means a fetch was started, not that a dialog will be shown; the callback fires
        // later only if the form asks for it.
        return true
    }

    @Subscribe
    fun onGetProfilingFormCompleted(event: GetProfilingFormCompletedEvent)
    {
        // Unregistered before any early return so a failed fetch does not leave this object
        // subscribed; the next checkDisplay registers again.
        loginDatasource.unregister(this)

        if (!event.isSuccessful())
            return

        profilingForm = event.form()

        val form = profilingForm ?: return

        var needsSchoolInstitut = false

        val schoolInstitutStep = form.stepList().lastOrNull { step -> "schoolInstitutStep" == step.name() }

        if (schoolInstitutStep != null) {

            val fieldAsking = schoolInstitutStep.fieldList().lastOrNull { field -> "schoolInstitut" == field.name() }

            if (fieldAsking != null &&
                    (fieldAsking.displayCondition()?.let { condition -> FormUtils.validateCondition(buildFormValues(), condition) } ?: run { true })) {
                needsSchoolInstitut = true
                Timber.d("SchoolInstitut needed for this profiling")
                callbackFunction?.invoke(form)
            }
        }

        if (!needsSchoolInstitut) {
            Timber.d("SchoolInstitut not needed for this profiling")
            // Only recorded when no dialog is needed, so a shown dialog keeps this check running
            // on later calls until the field gets a value.
            sharedPreferences.edit().putString(PREF_SCHOOL_INSTITUT_DIALOG_LAST_VERSION_CHECKED, PREF_SCHOOL_INSTITUT_DIALOG_LAST_VERSION_CHECKED_VALUE).commit()
        }
    }

    private fun buildFormValues() : Map<String, FormFieldValue<Any>>
    {
        val map = HashMap<String, FormFieldValue<Any>>()
        // Relies on profilingForm being set just before the condition is checked; values are
        // collected from every step, not just the School Institut one.
        for (step in this.profilingForm!!.stepList()) {
            step.fieldList()?.forEach { field ->
                field.memberValue()?.let {
                    // A later step with the same field name overwrites the earlier value.
                    map[field.name()!!] = it
                }
            }
        }
        return map
    }

    private fun isVersionAlreadyChecked() : Boolean
    {
        val lastVersionChecked = sharedPreferences.getString(PREF_SCHOOL_INSTITUT_DIALOG_LAST_VERSION_CHECKED, "")
        // Any stored value other than this exact version string, including the empty default,
        // means not checked yet.
        return (PREF_SCHOOL_INSTITUT_DIALOG_LAST_VERSION_CHECKED_VALUE.equals(lastVersionChecked, false))
    }
}
