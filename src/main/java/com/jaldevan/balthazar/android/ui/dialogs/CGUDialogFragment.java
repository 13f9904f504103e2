/*
 * Shows a terms-acceptance popup whose checkbox label links to a post, keeping the validate button
 * disabled until the checkbox reports a true boolean value. Clicking validate notifies the
 * listener given to setListener, if any, and then dismisses the dialog. The listener lives only in
 * a field, so a fragment the system recreates has none until setListener is called again.
 */
package com.jaldevan.balthazar.android.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBoolean;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldCheckboxType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.OnSelectValueChangedListener;

import java.util.Collections;

public class CGUDialogFragment extends DialogFragment {

    /**
     * Id of the post the checkbox label links to; onCreateDialog wraps it in a POST content child.
     */
    public static final String CGU_POST_ID = "57d2de95d74275d412777150";

    private BalthazarFormFieldCheckboxType checkbox;
    private TextView btnValidate;

    private ViewGroup view;

    private CGUDialogFragmentListener listener;

    public static CGUDialogFragment newInstance() {
        // The arguments bundle is always empty; the fragment reads no arguments.
        Bundle bundle = new Bundle();
        CGUDialogFragment fragment = new CGUDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The root view is inflated with a null parent, so the layout's root layout parameters are
        // not applied; the dialog builder hosts it instead.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_MinWidth);

        view = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_cgu, null);
        checkbox = (BalthazarFormFieldCheckboxType) view.findViewById(R.id.checkbox);
        btnValidate = (TextView) view.findViewById(com.jaldevan.cahiersdevacances.R.id.btn_validate);

        builder.setCancelable(false);
        builder.setView(view);

        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Starts disabled so the user must tick the checkbox before validating.
        btnValidate.setEnabled(false);

        String label = getString(R.string.cahier_signUpMethodScreen_cguPopin_text);
        ContentChild childPostLink = ContentChild.create(CGU_POST_ID, ContentChildType.POST);
        checkbox.setLabel(label, Collections.singletonList(childPostLink));
        checkbox.setOnValueChangedListener(new OnSelectValueChangedListener() {
            @Override
            public void onValueChanged(View v, FormFieldValue value) {
                // Only boolean values drive the button, so unticking sets it back to disabled; any
                // other value type leaves its state unchanged.
                if (value instanceof FormFieldValueBoolean) {
                    btnValidate.setEnabled((Boolean) value.value());
                }
            }

            @Override
            public void onSelectOptionSelected(View v, FormFieldValue newValue, String oldValue) {

            }

            @Override
            public void onFocusChanged(View v, boolean focused) {

            }
        });

        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With no listener set, a click only dismisses the dialog.
                    listener.onValideButtonClicked();
                }
                // Dismissing while allowing state loss means a click that arrives after the host
                // saved its state closes the dialog instead of throwing.
                dismissAllowingStateLoss();
            }
        });

        return dialog;
    }

    public void setListener(CGUDialogFragmentListener listener) {
        this.listener = listener;
    }

    public interface CGUDialogFragmentListener {
        void onValideButtonClicked();
    }
}
