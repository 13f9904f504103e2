package com.jaldevan.balthazar.android.ui.core.dialogs;

import android.content.DialogInterface;

/**
 * Hears the buttons of a SimpleDialogFragment, with the request code the dialog was created with.
 * The target fragment, or else the activity, is the listener.
 */
public interface SimpleDialogFragmentListener {

    void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode);

    void onNegativeButtonClicked(DialogInterface dialog, Integer requestCode);
}
