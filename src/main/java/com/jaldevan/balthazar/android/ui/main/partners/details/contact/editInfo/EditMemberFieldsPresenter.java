/*
 * Lets the user edit member profile fields that are taken from the profiling form. It works in one
 * of two modes, chosen by profilingStepForDisplay: a single named step, or (when it is null) only
 * the country, phone, zip and gender fields from every step. The flow runs as follows: loadData or
 * loadDataForStep obtains the form, and getFormFieldList filters it and rebuilds the shared value
 * map and field list. The view then builds the form, and onValidateButtonClicked sends the
 * converted values. Results arrive as bus events, which are received only between attachView and
 * detachView.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.editInfo;

import android.os.Handler;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.EditProfilingFormValuesCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.EditUserCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.GetProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter dedicated to the user personal information editing in the partners section.
 */
class EditMemberFieldsPresenter extends BasePresenter<EditMemberFieldsMvp.IView> implements EditMemberFieldsMvp.IPresenter {

    /**
     * Used only in whole-form mode, where a field is shown when its name exactly matches one of
     * these entries (the match is case-sensitive).
     */
    private static final List<String> PERSONAL_INFO_FIELDS_NAMES = Arrays.asList("country", "phone", "zip", "gender");

    private final ILoginDatasource datasource;
    private final IAnalyticsManager analyticsManager;
    private final UserSessionManager userSessionManager;
    /**
     * Set either from the fetched-form event or from the form passed to loadDataForStep;
     * getFormFieldList reads it.
     */
    private Form profilingForm;

    /**
     * Null means whole-form personal-info mode. It also decides which analytics event is sent and
     * which error dialog is shown.
     */
    private String profilingStepForDisplay;
    /**
     * Holds every field whose value is sent to the web service; it can hold more than the fields
     * on display. getFormFieldList rebuilds it on every call.
     */
    private List<FormField> allFormFields;
    /**
     * Holds the member's current values keyed by field name. getFormFieldList rebuilds it and the
     * view receives it as the initial values.
     */
    private Map<String, FormFieldValue> formFieldValues;

    public EditMemberFieldsPresenter(ILoginDatasource datasource, IAnalyticsManager analyticsManager, UserSessionManager userSessionManager) {
        this.datasource = datasource;
        this.analyticsManager = analyticsManager;
        this.userSessionManager = userSessionManager;
    }


    @Override
    public void attachView(EditMemberFieldsMvp.IView view) {
        super.attachView(view);
        // Registers after the view is attached so that subscriber methods, which dereference view,
        // only receive events while a view exists.
        datasource.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unregistering stops late results from reaching a presenter whose view is gone.
        datasource.unregister(this);
    }

    // Data

    @Override
    public void loadData() {
        // Shows loading and keeps validation disabled until the view reports a valid form through
        // onFormValidityChanged.
        view.displayContentProgressBar();
        view.hideContentError();
        view.setValidateButtonEnabled(false);
        // The result is delivered asynchronously to onGetProfilingFormCompleted.
        datasource.getProfilingForm(true);
    }

    @Override
    public void loadDataForStep(String stepToDisplay, Form fetchedForm) {
        // The step is stored before the null check, so the fallback full load also builds only
        // this step.
        profilingStepForDisplay = stepToDisplay;
        if (fetchedForm == null) {
            loadData();
            return;
        }

        // Wait a while before refreshing the screen
        new Handler().postDelayed(() -> {
            if (view != null) {
                view.hideContentProgressBar();
                profilingForm = fetchedForm;
                // Java evaluates arguments left to right, so getFormFieldList() runs first and
                // refills formFieldValues and allFormFields before they are read as the next two
                // arguments.
                view.createForm(getFormFieldList(), formFieldValues, allFormFields);
            }
        }, 1000);
    }

    @Subscribe
    public void onGetProfilingFormCompleted(GetProfilingFormCompletedEvent event) {
        // The progress bar is hidden on both outcomes; only success stores the form and builds it.
        view.hideContentProgressBar();
        if (event.isSuccessful()) {
            profilingForm = event.form();
            view.createForm(getFormFieldList(), formFieldValues, allFormFields);
        } else {
            view.displayContentError(event.error());
        }
    }


    // View callbacks

    @Override
    public void onFormValidityChanged(boolean isValid) {
        view.setValidateButtonEnabled(isValid);
    }

    @Override
    public void onValidateButtonClicked(Map<String, FormFieldValue> formFieldMemberValueMap) {
        // Validation runs against the displayed fields only. If it fails, nothing is sent and
        // nothing is tracked.
        if (FormUtils.validateCurrentStep(getFormFieldList(), formFieldMemberValueMap)) {
            // Analytics : specific tracking key for the schoolContacts - specific step
            if (profilingStepForDisplay == null) {
                AnalyticsUtils.trackSchoolContactConfirmationEditProfileValidateEvent(analyticsManager);
            } else if ("schoolInstitutStep".equalsIgnoreCase(profilingStepForDisplay)) {
                AnalyticsUtils.trackEditSchoolInstituteValidated(analyticsManager);
            }

            view.displayRegisterProgressbar();
            // Values are converted over allFormFields, not just the displayed list, so in step
            // mode the member values already held in other steps are submitted too.
            datasource.updateMemberFields(FormUtils.convertFormStepValuesForWs(allFormFields, formFieldMemberValueMap));
        }
    }


    /**
     * Handled the same way as onEditUserCompleted: on success the screen closes, and on failure
     * the mode picks the dialog.
     */
    @Subscribe
    public void onEditProfilingValuesCompleted(EditProfilingFormValuesCompletedEvent event) {
        view.hideRegisterProgressbar(event.isSuccessful());
        if (event.isSuccessful()) {
            view.closeScreenAfterSuccess();
        } else {
            // If the profilingStepForDisplay is null, it means we are on the whole form
            if (profilingStepForDisplay != null) {
                view.displayRegisterErrorWithRetryAndCloseOptions(event.error());
            } else {
                view.displayRegisterError(event.error());
            }
        }
    }

    @Override
    public void onContentErrorRetryButtonClicked() {
        loadData();
    }

    // Private

    private List<FormField> getFormFieldList() {
        List<FormField> fieldsToDisplay = new ArrayList<>();
        // Get user
        User loggedUser = userSessionManager.getLoggedUser();

        formFieldValues = new HashMap<>();
        allFormFields = new ArrayList<>();
        if (profilingForm != null && loggedUser != null) {
            List<FormStep> formSteps = profilingForm.stepList();
            if (formSteps != null && !formSteps.isEmpty()) {
                for (FormStep formStep : formSteps) {

                    // In case we want to display only one step
                    if (profilingStepForDisplay != null) {

                        List<FormField> formFields = formStep.fieldList();
                        if (formFields != null) {
                            for (FormField formField : formFields) {
                                if (formField.memberValue() != null) {
                                    formFieldValues.put(formField.name(), formField.memberValue());
                                    allFormFields.add(formField);
                                }
                            }
                        }

                        // If the step is the one we want, add the formFields to display
                        if (profilingStepForDisplay.equalsIgnoreCase(formStep.name())) {
                            fieldsToDisplay.addAll(formStep.fieldList());
                            allFormFields.addAll(formStep.fieldList());
                            view.setStepTitle(formStep.title());

                        }
                    }
                    // In case we want to display the personal info fields from profiling form
                    else {
                        List<FormField> formFields = formStep.fieldList();
                        if (formFields != null) {
                            for (FormField formField : formFields) {
                                // For example, a step with fields country, email and zip displays
                                // country and zip; email is neither shown nor submitted.
                                if (PERSONAL_INFO_FIELDS_NAMES.contains(formField.name())) {
                                    fieldsToDisplay.add(formField);
                                    // Update values
                                    if (formField.memberValue() != null) {
                                        formFieldValues.put(formField.name(), formField.memberValue());
                                    }
                                    // A field is added for submission even without a member value;
                                    // only the value map skips it.
                                    allFormFields.add(formField);
                                }
                            }
                        }
                    }

                }
            }
        }
        return fieldsToDisplay;
    }

    /**
     * Produces the same outcome handling as onEditProfilingValuesCompleted, so either result event
     * closes the screen or shows the mode-dependent error.
     */
    @Subscribe
    public void onEditUserCompleted(EditUserCompletedEvent event) {
        view.hideRegisterProgressbar(event.isSuccessful());
        if (event.isSuccessful()) {
            view.closeScreenAfterSuccess();
        } else {
            // If the profilingStepForDisplay is null, it means we are on the whole form
            if (profilingStepForDisplay != null) {
                view.displayRegisterErrorWithRetryAndCloseOptions(event.error());
            } else {
                view.displayRegisterError(event.error());
            }
        }
    }
}
