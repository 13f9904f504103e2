/*
 * Builds the progress dialog from a message kept in the fragment's arguments, so a fragment
 * recreated by the system still finds it. newInstance stores the message and marks the fragment
 * non-cancelable, and onCreateDialog reads the message back into an AlertDialog that uses a custom
 * view.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jaldevan.balthazar.android.R;

/**
 * A blocking "please wait" dialog: a spinner and a message. It cannot be cancelled by the user;
 * the screen that showed it dismisses it.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String EXTRA_MESSAGE = "ProgressDialogFragment.message";

    public static ProgressDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, message);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
        TextView messageTextView = view.findViewById(R.id.txt_message);
        String message = getArguments() != null ? getArguments().getString(EXTRA_MESSAGE) : null;
        messageTextView.setText(message);
        // A null or empty message hides the text row and leaves only the rest of the layout; for
        // example, newInstance("") shows no text.
        messageTextView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        Dialog dialog = new AlertDialog.Builder(requireContext()).setView(view).create();
        // This blocks outside touches on the dialog itself, in addition to the non-cancelable flag
        // set on the fragment in newInstance.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
