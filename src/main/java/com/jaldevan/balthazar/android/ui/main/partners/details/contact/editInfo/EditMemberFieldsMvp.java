/*
 * Defines the contract between the member-field editing presenter and its view. The view starts
 * loading either the whole form or one step and reports retries, validity changes and validation
 * with the field values. The presenter answers through the view methods that build the form, show
 * or hide progress and errors, set the step title, enable validation and close after success.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.editInfo;

import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;
import java.util.Map;

interface EditMemberFieldsMvp {

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadData();

        /**
         * The fetched form is passed in with the step name so the presenter can show just that
         * step.
         */
        void loadDataForStep(String stepToDisplay, Form fetchedForm);

        void onContentErrorRetryButtonClicked();

        void onFormValidityChanged(boolean isValid);

        void onValidateButtonClicked(Map<String, FormFieldValue> formFieldMemberValueMap);
    }

    interface IView extends Mvp.IView {
        void closeScreenAfterSuccess();

        void createForm(List<FormField> fieldList, Map<String, FormFieldValue> formValues, List<FormField> fieldsNotFound);

        void displayContentError(com.jaldevan.balthazar.android.core.model.error.Error error);

        void displayContentProgressBar();

        void displayRegisterError(com.jaldevan.balthazar.android.core.model.error.Error error);

        void displayRegisterErrorWithRetryAndCloseOptions(com.jaldevan.balthazar.android.core.model.error.Error error);

        void displayRegisterProgressbar();

        void hideContentError();

        void hideContentProgressBar();

        /**
         * The flag chooses whether the progress button stops in its checked state.
         */
        void hideRegisterProgressbar(boolean success);

        void setStepTitle(String title);

        void setValidateButtonEnabled(boolean isEnabled);
    }
}
