package com.jaldevan.balthazar.android.ui.login;

import androidx.fragment.app.Fragment;

/**
 * What a LoginFragment may ask of its host activity: the shared toolbar title, the screen in the
 * container, and the validate button with its progress state.
 */
public interface LoginFragmentActivityInterface {

    /**
     * An empty or null title shows the app logo instead of text.
     */
    void setActivityTitle(String title);

    void replaceContainerFragment(Fragment fragment, boolean addToBackstack, boolean displayAnimation);

    void setValidateButtonEnabled(boolean enabled);

    void displayValidateButton();

    void hideValidateButton();

    void showValidateProgress();

    /**
     * Ends the progress of the validate button, as a success or a failure.
     */
    void hideValidateProgress(boolean success);
}
