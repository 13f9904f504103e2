/*
 * Defines the contract between the profiling screen and its presenter. The view exposes display
 * operations for loading, submitting, errors, dialogs and navigation, and the presenter receives
 * form, dialog, summary and back events from the screen. The presenter is typed on IView through
 * Mvp.IPresenter, so it can drive the view only through these methods. The interface is
 * package-private, so it can be referenced only from within this package.
 */
package com.jaldevan.balthazar.android.ui.login.profiling;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.core.forms.FormStepValues;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface ProfilingMvp {

    interface IView extends Mvp.IView {
        void setValidateButtonEnabled(boolean isEnabled);
        void displayLogoutWarningDialog();

        void displaySubmitProgressBar();
        void hideSubmitProgressBar(boolean withSuccess);
        void displayContentProgressBar();
        void hideContentProgressBar();
        void displayContentError(com.jaldevan.balthazar.android.core.model.error.Error error);
        void hideContentError();
        void displaySubmitError(com.jaldevan.balthazar.android.core.model.error.Error error);
        /**
         * Receives the form definition together with its media list, as delivered by a successful
         * form load.
         */
        void initializeForm(Form form, List<MediaWithFile> mMediaList);
        void launchMainScreen();
        void finishScreen();
        void launchWelcomeScreen();
        /**
         * The flag is passed through from the displayDialog argument of
         * onSchoolContactAcceptanceChanged.
         */
        void showRGPDDialog(boolean dialogFlag);
        void setSchoolContactAccepted();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void setIsInEditMode(boolean inEditMode);
        void loadData();
        /**
         * Returns null when the datasource has no logged-in user.
         */
        @Nullable
        User getUserInfomation();
        void onFormValidityChanged(boolean isValid);
        void onFormSubmitted(Form form, List<FormStepValues> steps);
        void onContentErrorRetryButtonClicked();
        void onConfirmLogoutWarningDialog();
        void onCancelLogoutWarningDialog();

        void onSummaryMemberFieldClicked(FormStep mFormStep, Pair<String, String> mPairLabelValue);

        /**
         * The result tells the screen whether the presenter consumed the back press.
         */
        boolean handleBack();
        void onSummaryUserFieldClicked(String fieldName);
        void onSchoolContactAcceptanceChanged(Boolean accepted, boolean displayDialog);

        void onSchoolContactAcceptedOnDialog();
        void onSchoolContactRefusedOnDialog();

        void setIsFirstTime(boolean isFirstTime);
    }

}
