package com.jaldevan.balthazar.android.ui.login;

/**
 * A screen hosted in a login-like container: the host forwards its validate button and its back
 * and up presses to the current fragment first.
 */
public interface LoginFragment {

    /**
     * The host's validate button was clicked while this fragment was shown.
     */
    void onValidateButtonClicked();

    /**
     * Returns true when the fragment consumed the back press (for example to go back one form
     * step); false leaves it to the host.
     */
    boolean handleBackEvent();
}
