package com.jaldevan.balthazar.android.ui.login.password;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the forgotten password screen and its presenter: the presenter checks the
 * typed email and asks the backend to send the reset message.
 */
interface ForgottenPasswordMvp {

    interface IView extends Mvp.IView {
        void setValidateButtonEnabled(boolean enabled);
        void displayProgressbarDialog();
        void hideProgressbarDialog(boolean withSuccess);
        void displayForgottenPasswordMessage();
        void displayError(com.jaldevan.balthazar.android.core.model.error.Error error);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void onEmailEditTextChanged(String email);
        void onValidateButtonClicked(String email);
    }
}
