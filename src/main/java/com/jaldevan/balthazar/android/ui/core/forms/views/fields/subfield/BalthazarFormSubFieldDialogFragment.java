/*
 * Shows a multi-choice dialog listing the sub-options of the select option just chosen, with the
 * ones already stored for that option pre-ticked. The field, its current value and the option
 * travel in the fragment arguments and are read back in onCreateDialog. The ticks live in
 * checkedItems, which the dialog updates as the member taps. Each way of closing goes through
 * postEvent, which posts at most one OnSubFieldSelectedEvent on the default EventBus for each
 * instance: the ticked values on OK, or null on Cancel or on a plain cancel.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormSubField;
import com.jaldevan.balthazar.android.core.model.form.FormSubFieldOption;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSelect;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the member tick the sub-options of the select option just chosen. Validating posts an
 * OnSubFieldSelectedEvent with the ticked values; cancelling posts one with no values.
 */
public class BalthazarFormSubFieldDialogFragment extends DialogFragment {

    /**
     * Bundle keys, each prefixed with the class name.
     */
    private static final String FORM_FIELD_KEY = "BalthazarFormSubFieldDialogFragment.formField";
    private static final String FORM_FIELD_VALUE_KEY = "BalthazarFormSubFieldDialogFragment.formFieldValue";
    private static final String OPTION_KEY = "BalthazarFormSubFieldDialogFragment.option";

    private FormField formField;
    private FormFieldOption option;
    private boolean[] checkedItems;
    /**
     * Held only in memory, so a recreated instance starts with this set to false again.
     */
    private boolean eventPosted;

    /**
     * All three are stored as Parcelables in the arguments, so the fragment can read them back
     * after the system recreates it.
     */
    public static BalthazarFormSubFieldDialogFragment newInstance(FormField formField, FormFieldValue formFieldValue, FormFieldOption selectedOption) {
        Bundle args = new Bundle();
        args.putParcelable(FORM_FIELD_KEY, formField);
        args.putParcelable(FORM_FIELD_VALUE_KEY, formFieldValue);
        args.putParcelable(OPTION_KEY, selectedOption);
        BalthazarFormSubFieldDialogFragment fragment = new BalthazarFormSubFieldDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Reading the arguments here, and not keeping the constructor's objects, lets the dialog
        // be rebuilt after recreation.
        formField = args.getParcelable(FORM_FIELD_KEY);
        option = args.getParcelable(OPTION_KEY);
        FormFieldValue formFieldValue = args.getParcelable(FORM_FIELD_VALUE_KEY);

        // With no option or no sub-field, the list is empty and the dialog shows no items.
        FormSubField subField = option != null ? option.subField() : null;
        final List<FormSubFieldOption> subOptions = subField != null && subField.options() != null
                ? subField.options() : new ArrayList<FormSubFieldOption>();

        // Sub-options already chosen for this option start ticked.
        List<String> currentValues = null;
        if (formFieldValue instanceof FormFieldValueSelect && option != null) {
            // Only a select value knows which sub-values belong to each option. Any other value
            // leaves every box unticked.
            currentValues = ((FormFieldValueSelect) formFieldValue).subFieldValuesForOption(option.value());
        }
        CharSequence[] titles = new CharSequence[subOptions.size()];
        // The same array is handed to the dialog, and its listener writes taps back into it. For
        // example, with sub-options a, b and c and stored values [b], it starts as [false, true,
        // false].
        checkedItems = new boolean[subOptions.size()];
        for (int i = 0; i < subOptions.size(); i++) {
            FormSubFieldOption subOption = subOptions.get(i);
            titles[i] = subOption.title();
            // Matching is done by value with equals, so the titles play no part.
            checkedItems[i] = currentValues != null && currentValues.contains(subOption.value());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // The sub-field title wins, and the option title is the fallback. With neither, the dialog
        // has no title.
        if (subField != null && subField.title() != null) {
            builder.setTitle(subField.title());
        } else if (option != null) {
            builder.setTitle(option.title());
        }
        builder.setMultiChoiceItems(titles, checkedItems, (dialog, which, isChecked) -> checkedItems[which] = isChecked);
        // The values are collected in the order the sub-options are listed, not in the order they
        // were ticked.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            List<String> selected = new ArrayList<>();
            for (int i = 0; i < subOptions.size(); i++) {
                if (checkedItems[i]) {
                    selected.add(subOptions.get(i).value());
                }
            }
            postEvent(selected);
        });
        // Cancel posts the same null answer as a cancel by the back key or an outside tap.
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> postEvent(null));
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Called when the dialog is cancelled rather than closed by a button.
        super.onCancel(dialog);
        postEvent(null);
    }

    private void postEvent(List<String> selected) {
        // One answer per dialog, whichever way it closes.
        if (!eventPosted) {
            eventPosted = true;
            // Subscribers get the field and the option so they can find which select to update.
            EventBus.getDefault().post(new OnSubFieldSelectedEvent(formField, option, selected));
        }
    }
}
