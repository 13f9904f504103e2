/*
 * Builds alert dialogs from values kept in the fragment arguments. Every public factory goes
 * through create, which writes the title, message, labels, cancelable flag and an optional request
 * code into a Bundle. onCreateDialog reads them back when the dialog is built. Each button click
 * looks up its listener and request code at click time through getListener and getRequestCode, so
 * a target or activity attached after creation still hears it.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * A message dialog with an optional title and one or two buttons. Without a positive label the
 * button says OK. The buttons are reported to the target fragment when it is a
 * SimpleDialogFragmentListener, otherwise to the activity when it is one; the dialog closes
 * itself either way.
 */
public class SimpleDialogFragment extends DialogFragment {

    /**
     * These argument keys are shared by create, onCreateDialog and getRequestCode, so a renamed
     * key must change in all three places.
     */
    private static final String EXTRA_TITLE = "SimpleDialogFragment.title";
    private static final String EXTRA_MESSAGE = "SimpleDialogFragment.message";
    private static final String EXTRA_POSITIVE = "SimpleDialogFragment.positive";
    private static final String EXTRA_NEGATIVE = "SimpleDialogFragment.negative";
    private static final String EXTRA_CANCELABLE = "SimpleDialogFragment.cancelable";
    private static final String EXTRA_REQUEST_CODE = "SimpleDialogFragment.requestCode";

    public static SimpleDialogFragment newInstance(String message) {
        return newInstance(null, message);
    }

    public static SimpleDialogFragment newInstance(@Nullable String title, String message) {
        // No request code is passed here, so clicks report the target request code instead (see
        // getRequestCode).
        return create(title, message, null, null, true, null);
    }

    public static SimpleDialogFragment newInstance(@Nullable String title, String message, @Nullable String positiveLabel,
                                                   @Nullable String negativeLabel, int requestCode) {
        return create(title, message, positiveLabel, negativeLabel, true, requestCode);
    }

    /**
     * A one-button dialog; when cancelable is false, back and outside touches do not close it.
     */
    public static SimpleDialogFragment newInstance(@Nullable String title, String message, @Nullable String positiveLabel,
                                                   boolean cancelable, int requestCode) {
        return create(title, message, positiveLabel, null, cancelable, requestCode);
    }

    /**
     * requestCode is boxed so that null can mean "not given". Only a non-null code is written,
     * which lets getRequestCode tell an explicit 0 apart from a missing one.
     */
    private static SimpleDialogFragment create(String title, String message, String positiveLabel, String negativeLabel,
                                               boolean cancelable, Integer requestCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_MESSAGE, message);
        args.putString(EXTRA_POSITIVE, positiveLabel);
        args.putString(EXTRA_NEGATIVE, negativeLabel);
        args.putBoolean(EXTRA_CANCELABLE, cancelable);
        if (requestCode != null) {
            args.putInt(EXTRA_REQUEST_CODE, requestCode);
        }
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        fragment.setArguments(args);
        // The cancelable flag is applied here on the fragment and again in onCreateDialog as
        // canceled-on-touch-outside.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String title = args.getString(EXTRA_TITLE);
        String positiveLabel = args.getString(EXTRA_POSITIVE);
        String negativeLabel = args.getString(EXTRA_NEGATIVE);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(args.getString(EXTRA_MESSAGE));
        DialogInterface.OnClickListener positiveListener = (dialog, which) -> {
            SimpleDialogFragmentListener listener = getListener();
            if (listener != null) {
                listener.onPositiveButtonClicked(dialog, getRequestCode());
            }
        };
        // A null or empty label falls back to the platform OK string, so the dialog always has a
        // positive button.
        if (TextUtils.isEmpty(positiveLabel)) {
            builder.setPositiveButton(android.R.string.ok, positiveListener);
        } else {
            builder.setPositiveButton(positiveLabel, positiveListener);
        }
        // The negative button exists only when a label is given; for example, newInstance(title,
        // message) shows just OK.
        if (!TextUtils.isEmpty(negativeLabel)) {
            builder.setNegativeButton(negativeLabel, (dialog, which) -> {
                SimpleDialogFragmentListener listener = getListener();
                if (listener != null) {
                    listener.onNegativeButtonClicked(dialog, getRequestCode());
                }
            });
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(args.getBoolean(EXTRA_CANCELABLE, true));
        return dialog;
    }

    /**
     * The code given to newInstance, or else the target request code.
     */
    private Integer getRequestCode() {
        Bundle args = getArguments();
        // containsKey is needed because getInt returns 0 for a missing key. A dialog created with
        // code 5 reports 5, while one from newInstance(message) reports getTargetRequestCode().
        if (args != null && args.containsKey(EXTRA_REQUEST_CODE)) {
            return args.getInt(EXTRA_REQUEST_CODE);
        }
        return getTargetRequestCode();
    }

    @Nullable
    private SimpleDialogFragmentListener getListener() {
        // The target fragment is checked before the activity. If neither implements the listener
        // interface, a click only closes the dialog.
        Fragment target = getTargetFragment();
        if (target instanceof SimpleDialogFragmentListener) {
            return (SimpleDialogFragmentListener) target;
        }
        if (getActivity() instanceof SimpleDialogFragmentListener) {
            return (SimpleDialogFragmentListener) getActivity();
        }
        return null;
    }
}
