/*
 * Declares both sides of the signup screen. The presenter drives two separate progress and error
 * pairs on the view: one for loading the form content and one for the registration request. The
 * view reports validity changes, the validate click with its values, and retry clicks.
 */
package com.jaldevan.balthazar.android.ui.login.signup;

import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;
import java.util.Map;

/**
 * Contract between the email signup screen and its presenter: the presenter loads the signup
 * form, follows its validity and registers the member with the entered values.
 */
interface SignupMvp {

    interface IView extends Mvp.IView {
        void createForm(List<FormField> fields);
        void launchProfilingScreen();
        void setValidateButtonEnabled(boolean enabled);
        void displayRegisterProgressbar();
        /**
         * The flag tells the view whether the account was created, so the progress can end as
         * success or failure.
         */
        void hideRegisterProgressbar(boolean created);
        void displayRegisterError(com.jaldevan.balthazar.android.core.model.error.Error error);
        void displayContentProgressBar();
        void hideContentProgressBar();
        void displayContentError(com.jaldevan.balthazar.android.core.model.error.Error error);
        void hideContentError();
        void displayValidateButton();
        void hideValidateButton();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadData();
        void onFormValidityChanged(boolean isValid);
        void onValidateButtonClicked(Map<String, FormFieldValue> formFieldValueMap);
        void onContentErrorRetryButtonClicked();
    }
}
