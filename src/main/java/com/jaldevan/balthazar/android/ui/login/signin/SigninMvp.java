package com.jaldevan.balthazar.android.ui.login.signin;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the sign-in screen and its presenter: the presenter keeps the typed email and
 * password, enables the validate button, logs in and routes the result.
 */
interface SigninMvp {

    interface IView extends Mvp.IView {
        void prefillEmail(@NonNull String email);
        void launchForgottenPasswordScreen(String email);
        void setValidateButtonEnabled(boolean enabled);
        void displayLoginProgressBar();
        void hideLoginProgressBar(boolean isLoginSuccessful);
        void launchMainScreen();
        void launchProfilingScreen();
        void displayLoginError(com.jaldevan.balthazar.android.core.model.error.Error error);
        void logoutFromSocialSdks();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void onForgottenPasswordButtonClicked();
        void onValidateButtonClicked();
        void onEmailEditTextChanged(String email);
        void onPasswordEditTextChanged(String password);
    }
}
