/*
 * Defines the contract between the signup choice screen and its presenter. The presenter receives
 * the three button taps, and the view exposes navigation, progress, social logout and error
 * display for the presenter to call once login completes.
 */
package com.jaldevan.balthazar.android.ui.login.signup;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 *
 * Model/View/Presenter definition for the SignupChoiceScreen
 */
interface SignupChoiceMvp {

    interface IView extends Mvp.IView {
        void launchEmailSignupScreen();
        void hideLoginProgressBar();
        void logoutFromSocialSdks();
        void displayLoginError(com.jaldevan.balthazar.android.core.model.error.Error error);
        void launchMainScreen();
        void launchProfilingScreen();
    }

    /**
     * Button events forwarded by the fragment; in SignupChoicePresenter only the email one leads
     * to navigation.
     */
    interface IPresenter extends Mvp.IPresenter<IView> {
        void onEmailButtonClicked();
        void onFacebookButtonClicked();
        void onGoogleButtonClicked();
    }
}
