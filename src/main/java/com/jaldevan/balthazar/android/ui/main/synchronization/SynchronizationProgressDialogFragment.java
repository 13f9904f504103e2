/*
 * Shows a modal dialog with a fixed message and a horizontal progress bar scaled 0 to 100, and
 * lets the caller push percentages into it. The bar reference is captured in onCreateDialog, so
 * setProgressPercentage works only after the fragment framework has created the dialog; before
 * that the field is null.
 */
package com.jaldevan.balthazar.android.ui.main.synchronization;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.LinearProgressBar;

public class SynchronizationProgressDialogFragment extends DialogFragment {

    /**
     * Tag made from the class's simple name, usable when showing or finding this dialog in a
     * FragmentManager.
     */
    public static final String TAG = SynchronizationProgressDialogFragment.class.getSimpleName();

    private LinearProgressBar progressBarHorizontal;


    /**
     * Creates the fragment with an empty arguments bundle; no state is passed in.
     */
    public static SynchronizationProgressDialogFragment newInstance() {

        Bundle arguments = new Bundle();
        SynchronizationProgressDialogFragment fragment = new SynchronizationProgressDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        ViewGroup dialogView = (ViewGroup)inflater.inflate(R.layout.dialog_synchronization_loader, null);

        TextView loadingMessageTextView = (TextView) dialogView.findViewById(R.id.txt_message);
        loadingMessageTextView.setText(R.string.synchronizationScreen_popup_title);

        progressBarHorizontal = (LinearProgressBar) dialogView.findViewById(R.id.progress_bar_horizontal);
        // A maximum of 100 lets the bar's value read directly as a percentage, matching the clamp
        // in setProgressPercentage.
        progressBarHorizontal.setMax(100);

        // Cancellation is turned off on both the builder and the created dialog, and outside
        // touches are ignored, so the user cannot dismiss it; code must dismiss it.
        builder.setCancelable(false);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Clamps the value into 0..100 before handing it to the bar: -5 becomes 0, 130 becomes 100, 42
     * stays 42. It must run after onCreateDialog, because progressBarHorizontal is assigned there.
     */
    public void setProgressPercentage(int progress) {

        int correctProgress;
        if (progress < 0) {
            correctProgress = 0;
        } else if (progress > 100) {
            correctProgress = 100;
        } else {
            correctProgress = progress;
        }

        progressBarHorizontal.setProgressAnimated(correctProgress);
    }
}
