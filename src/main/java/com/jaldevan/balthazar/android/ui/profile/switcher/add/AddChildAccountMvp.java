/*
 * Defines the contract between the add-child-account fragment and its presenter. The fragment
 * implements IView, and createPresenter returns an AddChildAccountPresenter as the IPresenter.
 * User actions go to the presenter: level choice, load, form validity, validation and retry. The
 * presenter answers by calling the display methods of IView.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher.add;

import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;
import java.util.Map;

interface AddChildAccountMvp {

    interface IPresenter extends Mvp.IPresenter<IView> {
        void onLevelEducationSelected(int position);

        void loadData(boolean isEdit);

        void onFormValidityChanged(boolean isValid);

        /**
         * Receives the map from formView.getValues() when the validate button is clicked.
         */
        void onValidateButtonClicked(Map<String, FormFieldValue> formValues);

        void onContentErrorRetryButtonClicked();
    }

    interface IView extends Mvp.IView {

        void createForm(List<FormField> formFieldList);

        void setValidateButtonEnabled(boolean enable);

        void displayRegisterProgressbar();

        void hideRegisterProgressbar();

        void displayRegisterError(Error error);

        void displayContentProgressBar();

        void hideContentProgressBar();

        void displayContentError(Error error);

        void hideContentError();

        /**
         * A null user closes the screen without returning a child id.
         */
        void closeScreen(User user);

        void selectLevelOfEducation(int position);
    }
}
