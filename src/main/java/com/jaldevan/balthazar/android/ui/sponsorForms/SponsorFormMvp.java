/*
 * Contract between the sponsor form screen and its presenter. The view forwards clicks, form
 * values and validity to IPresenter, and IPresenter pushes the title, logo, fields, validate
 * button state and finishing back through IView. setSourceInfos must be called before
 * onValidateButtonClicked, which sends those values.
 */
package com.jaldevan.balthazar.android.ui.sponsorForms;

import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.io.File;
import java.util.List;
import java.util.Map;

interface SponsorFormMvp {

    interface IPresenter extends Mvp.IPresenter<SponsorFormMvp.IView> {
        void setSourceInfos(SponsorFormSourceType sourceType, String sourceId);
        void loadSponsorForm(String sponsorId);
        void onValidateButtonClicked(Map<String, FormFieldValue> formValues);
        void onLaterButtonClicked();
        void onFormValidityChanged(boolean isValid);
    }

    interface IView extends Mvp.IView {
        void finishScreen();
        void setToolbarTitle(String sponsorTitle);
        void displayLogo(File logoFile);
        void hideLogo();
        void displayFormStep(List<FormField> fieldList);
        void setValidateButtonEnabled(boolean isEnabled);
    }
}
