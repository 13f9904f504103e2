/*
 * Runs in one of two modes, chosen by the factory that built it. newInstanceFromProfiling fills
 * summary, while newInstanceStandAlone fills formValues and fieldsNotFound. onCreateDialog then
 * builds the step list or the form from whichever is set, checking summary first. The caller's
 * listener hears a chosen step and every dismissal. In the stand-alone mode, validated values are
 * written to the member through the login datasource.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.schoolInstitut

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.util.Pair
import androidx.fragment.app.DialogFragment
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile
import com.jaldevan.balthazar.android.core.model.form.FormField
import com.jaldevan.balthazar.android.core.model.form.FormStep
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue
import com.jaldevan.balthazar.android.core.utils.FormUtils
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView

/**
 * Shown when the member's school is not in the offered lists.
 *
 * From the profiling summary it lists the answered steps; picking one goes back to it so the
 * answers leading to the school can be changed. Stand-alone it shows the fields that were not
 * found, pre-filled, and sends them with the member's fields when validated.
 *
 * The data is handed over in memory, so a dialog recreated by the system closes itself.
 */
class SchoolInstitutNotFoundDialogFragment : DialogFragment() {

    interface SchoolInstitutNotFoundDialogFragmentListener {
        fun onDialogDismissed()

        fun returnToStepFromSummary(set: Set<FormStep>, formStep: FormStep)
    }

    companion object {

        @JvmStatic
        fun newInstanceFromProfiling(context: Context?, summary: Map<FormStep, List<Pair<String, String>>>): SchoolInstitutNotFoundDialogFragment {
            val fragment = SchoolInstitutNotFoundDialogFragment()
            // The summary is copied into a LinkedHashMap so the steps keep the caller's order,
            // which becomes the order of the list items and of the stepList indices.
            fragment.summary = LinkedHashMap(summary)
            return fragment
        }

        @JvmStatic
        fun newInstanceStandAlone(context: Context?, formValues: Map<String, *>, fieldsNotFound: List<FormField>): SchoolInstitutNotFoundDialogFragment {
            val fragment = SchoolInstitutNotFoundDialogFragment()
            @Suppress("UNCHECKED_CAST")
            fragment.formValues = HashMap(formValues as Map<String, FormFieldValue<*>>)
            fragment.fieldsNotFound = ArrayList(fieldsNotFound)
            return fragment
        }
    }

    var listener: SchoolInstitutNotFoundDialogFragmentListener? = null

    private var summary: Map<FormStep, List<Pair<String, String>>>? = null
    private var formValues: MutableMap<String, FormFieldValue<*>>? = null
    private var fieldsNotFound: List<FormField>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val steps = summary
        val fields = fieldsNotFound
        return when {
            steps != null -> createStepChoiceDialog(steps)
            fields != null -> createStandAloneDialog(fields)
            else -> {
                // Recreated without its data: nothing to show.
                showsDialog = false
                // With showsDialog off, the dialog returned by super is never shown, and the
                // fragment removes itself.
                dismissAllowingStateLoss()
                super.onCreateDialog(savedInstanceState)
            }
        }
    }

    private fun createStepChoiceDialog(steps: Map<FormStep, List<Pair<String, String>>>): Dialog {
        val stepList = steps.keys.toList()
        // Each item is the step title, or its name when there is no title, followed on a second
        // line by the answer values joined by commas. For example, a step "City" with answers
        // (label, Paris) and (label, 12) reads "City\nParis, 12". A step with no answers shows
        // only its title.
        val titles = stepList.map { step ->
            val answers = steps[step]?.joinToString(", ") { it.second ?: "" } ?: ""
            val title = step.title() ?: step.name() ?: ""
            if (answers.isEmpty()) title else "$title\n$answers"
        }.toTypedArray<CharSequence>()

        // The tapped index points into stepList, which is built from the same keys in the same
        // order as the titles, so each row maps to its step. The listener also receives the whole
        // key set.
        return AlertDialog.Builder(requireContext())
                .setItems(titles) { dialog, which ->
                    listener?.returnToStepFromSummary(steps.keys, stepList[which])
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.common_alert_cancelButton_text) { dialog, _ -> dialog.dismiss() }
                .create()
    }

    private fun createStandAloneDialog(fields: List<FormField>): Dialog {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_school_institut_not_found, null)
        val formView = view.findViewById<BalthazarFormView>(R.id.school_institut_formview)
        val validateButton = view.findViewById<TextView>(R.id.btn_ok)
        val cancelButton = view.findViewById<TextView>(R.id.btn_cancel)

        formView.setBalthazarFormListener(object : BalthazarFormView.BalthazarFormListener {
            override fun onFormValidityChanged(isValid: Boolean) {
                // The validate button follows the form's reported validity, so it is enabled only
                // while the form says it is valid.
                validateButton.isEnabled = isValid
            }

            // The other form events have no effect in this dialog.
            override fun onSingleChoiceSelectClicked(formField: FormField?, value: FormFieldValue<*>?) {}

            override fun onSchoolContactAcceptanceChanged(isAccepted: Boolean?, isLoaded: Boolean) {}

            override fun returnToPreviousStepAfterFetchError(citySelectorFormField: FormField?) {}
        })
        // The form starts pre-filled from formValues, or empty when none were given, and with no
        // media.
        formView.setFormFieldList(fields, formValues ?: HashMap<String, FormFieldValue<*>>(), ArrayList<MediaWithFile>())

        validateButton.setOnClickListener {
            val entered = formView.values
            // Only the entered values are checked against the shown fields. The update, however,
            // sends them merged over all the given values, so a newly entered answer replaces an
            // earlier one with the same name.
            val allValues = HashMap<String, FormFieldValue<*>>(formValues ?: HashMap())
            allValues.putAll(entered)
            if (FormUtils.validateCurrentStep(fields, entered)) {
                DatasourceFactory.loginDatasource(requireContext())
                        .updateMemberFields(FormUtils.convertFormStepValuesForWs(fields, allValues))
                dismissAllowingStateLoss()
            } else {
                // Invalid input keeps the dialog open, and nothing is sent.
                formView.refreshValidity()
            }
        }
        cancelButton.setOnClickListener { dismissAllowingStateLoss() }

        return AlertDialog.Builder(requireContext())
                .setView(view)
                .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is told on every dismissal, whichever button or action closed the dialog.
        listener?.onDialogDismissed()
    }
}
