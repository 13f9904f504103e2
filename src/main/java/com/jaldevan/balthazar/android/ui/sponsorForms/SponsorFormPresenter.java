/*
 * Loads one sponsor form and, on validation, submits its values and marks it completed.
 * loadSponsorForm stores the form id, disables validate and requests the form with a callback.
 * onGetSponsorFormCompleted keeps the result and sets the title, fields and logo. Validity changes
 * from the form view toggle the button, and both validate and later finish the screen. The source
 * type and id, set beforehand, tag both the submission and the progression record.
 */
package com.jaldevan.balthazar.android.ui.sponsorForms;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormWithLogo;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SponsorFormCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SponsorFormCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SponsorFormPresenter extends BasePresenter<SponsorFormMvp.IView> implements SponsorFormMvp.IPresenter, SponsorFormCallbackCaller {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    private SponsorFormSourceType sourceType;
    private String sourceId;
    private String sponsorFormId;
    /**
     * Null until the load callback arrives; validating before then converts the values against an
     * empty field list.
     */
    private SponsorFormWithLogo sponsorFormWithLogo;

    SponsorFormPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void setSourceInfos(SponsorFormSourceType sourceType, String sourceId) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    @Override
    public void loadSponsorForm(String sponsorFormId) {
        this.sponsorFormId = sponsorFormId;

        // Stays disabled until the form reports itself valid through onFormValidityChanged.
        view.setValidateButtonEnabled(false);
        // The presenter is the SponsorFormCallbackCaller, so the result comes back through
        // onGetSponsorFormCompleted.
        contentDatasource.getSponsorForm(sponsorFormId, new SponsorFormCallback(this));
    }

    @Override
    public void onValidateButtonClicked(Map<String, FormFieldValue> formValues) {
        // Any level of the loaded form may be null, and any gap falls back to an empty list
        // instead of failing.
        List<FormField> formFieldList = null;
        if (sponsorFormWithLogo != null) {
            SponsorForm sponsorForm = sponsorFormWithLogo.sponsorForm();
            if (sponsorForm != null) {
                FormStep formStep = sponsorForm.formStep();
                if (formStep != null) {
                    formFieldList = formStep.fieldList();
                }
            }
        }
        if (formFieldList == null) {
            formFieldList = new ArrayList<>();
        }

        // The field definitions guide how the raw values map becomes the map sent to the web
        // service.
        Map<String, Object> convertedFormValues = FormUtils.convertFormStepValuesForWs(formFieldList, formValues);
        contentDatasource.submitSponsorForm(sponsorFormId, sourceType, sourceId, convertedFormValues);
        contentDatasource.setNewSponsorFormProgression(sponsorFormId, sourceType, sourceId, SponsorFormProgressionStatus.COMPLETED);

        // The screen finishes right after these calls; nothing here waits for their outcome.
        view.finishScreen();
    }

    @Override
    public void onLaterButtonClicked() {
        // Finishes without recording any progression.
        view.finishScreen();
    }

    @Override
    public void onFormValidityChanged(boolean isValid) {
        view.setValidateButtonEnabled(isValid);
    }


    ///////////////////////////////////////////////////////////////////////////
    // SponsorFormCallback
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onGetSponsorFormCompleted(SponsorFormWithLogo sponsorFormWithLogo) {
        // Stored even when null so that later validation sees the same state.
        this.sponsorFormWithLogo = sponsorFormWithLogo;

        File logoFile = null;

        if (sponsorFormWithLogo != null) {
            MediaWithFile logo = sponsorFormWithLogo.logo();
            logoFile = logo != null ? logo.mediaFile() : null;

            SponsorForm sponsorForm = sponsorFormWithLogo.sponsorForm();
            if (sponsorForm != null) {
                view.setToolbarTitle(sponsorForm.title());

                FormStep formStep = sponsorForm.formStep();
                if (formStep != null) {
                    List<FormField> fieldList = formStep.fieldList();
                    // A null or empty field list leaves the form view unchanged.
                    if (fieldList != null && fieldList.size() > 0) {
                        view.displayFormStep(fieldList);
                    }
                }
            }
        }

        // The logo is shown only when the file exists on disk. A missing logo, a null file or an
        // absent file hides the logo view.
        if (logoFile != null && logoFile.exists()) {
            view.displayLogo(logoFile);
        }
        else {
            view.hideLogo();
        }
    }

}
