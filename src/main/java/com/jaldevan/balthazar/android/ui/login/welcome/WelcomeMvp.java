/*
 * Contract between the welcome screens and WelcomePresenter: the view opens the login screens, and
 * the presenter receives button clicks and page selections.
 */
package com.jaldevan.balthazar.android.ui.login.welcome;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface WelcomeMvp {

    interface IView extends Mvp.IView {
        void launchSignupScreen();
        void launchSigninScreen();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void onSignupButtonClicked();
        void onSigninButtonClicked();

        void onPageSelected(int page);
    }
}
