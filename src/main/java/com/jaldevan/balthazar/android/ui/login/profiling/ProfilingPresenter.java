/*
 * Drives the profiling form. It loads the form from the login datasource, reports form validity to
 * the view, and on submit gathers per-step values, records analytics and sends the values back to
 * the datasource. Results arrive as events handled by the @Subscribe methods, which receive them
 * while the presenter is registered with the datasource between attachView and detachView. Edit
 * mode changes how the form is fetched, whether the profiling-not-finished local notification is
 * scheduled and cleared, and whether back shows a logout warning or just closes. isInEditMode and
 * isFirstTime are read at load and submit time, so setting them only affects later calls.
 */
package com.jaldevan.balthazar.android.ui.login.profiling;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.analytics.CrashlyticsTracker;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.GetProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SubmitProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.forms.FormStepValues;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

class ProfilingPresenter extends BasePresenter<ProfilingMvp.IView> implements ProfilingMvp.IPresenter {

    private final ILoginDatasource datasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * Stays false, which is the non-edit path, until setIsInEditMode is called.
     */
    private boolean isInEditMode = false;

    private final LocalNotificationsService localNotificationService;
    private final CounterManager counterManager;

    /**
     * False until setIsFirstTime is called; together with isAppUnique it gates the submit event
     * that carries the education level and degree labels.
     */
    private boolean isFirstTime;
    private final boolean isAppUnique;
    private final SharedPreferencesUtils sharedPreferencesManager;

    public ProfilingPresenter(ILoginDatasource datasource, IAnalyticsManager analyticsManager, LocalNotificationsService localNotificationService, CounterManager counterManager, boolean isAppUnique, SharedPreferencesUtils sharedPreferencesManager) {
        this.datasource = datasource;
        this.analyticsManager = analyticsManager;
        this.localNotificationService = localNotificationService;
        this.counterManager = counterManager;
        this.isAppUnique = isAppUnique;
        this.sharedPreferencesManager = sharedPreferencesManager;
    }

    @Override
    public void attachView(ProfilingMvp.IView mvpView) {
        super.attachView(mvpView);

        // Registration lets the datasource deliver the completion events to the @Subscribe methods
        // below; detachView unregisters to undo it.
        datasource.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();

        datasource.unregister(this);
    }

    @Override
    public void setIsInEditMode(boolean isInEditMode) {
        this.isInEditMode = isInEditMode;
    }

    @Override
    public void loadData() {
        // Shows the progress bar, hides any stale error, and keeps the validate button disabled
        // until onFormValidityChanged reports a valid form.
        view.displayContentProgressBar();
        view.hideContentError();
        view.setValidateButtonEnabled(false);
        datasource.getProfilingForm(isInEditMode);
        if (!isInEditMode) {
            // Each non-edit load schedules the notification, and only a successful submit deletes
            // it, so it stays scheduled if the user leaves the flow unfinished.
            localNotificationService.scheduleLocalNotificationForProfilingNotFinished();
        }
    }

    @Nullable
    @Override
    public User getUserInfomation() {
        return datasource.getLoggedUser();
    }

    @Override
    public void onFormValidityChanged(boolean isValid) {
        view.setValidateButtonEnabled(isValid);
    }

    @Override
    public void onFormSubmitted(Form form, List<FormStepValues> steps) {
        // Two parallel lists in the order of steps: element i of valuesMapList holds the values of
        // element i of formSteps. An empty steps list, as in the automatic submit, gives two empty
        // lists.
        List<Map<String, FormFieldValue>> valuesMapList = new ArrayList<>(steps.size());
        List<FormStep> formSteps = new ArrayList<>(steps.size());
        for (FormStepValues formStepValues : steps) {
            valuesMapList.add(formStepValues.getValues());
            formSteps.add(formStepValues.getStep());
        }

        if (form != null) {
            List<FormStep> formStepList = form.stepList();
            if (formStepList != null) {
                formStepList.size();
            }
        }

        // First profiling submission, before the home screen has ever been displayed
        if  (sharedPreferencesManager.getHomeDisplayedCount() < 1){
            AnalyticsUtils.trackSubmitFirstTimeProfiling(analyticsManager);
        }

        AnalyticsUtils.trackSubmitProfiling(analyticsManager);

        // Both flags must be true to send this event.
        if (isFirstTime && isAppUnique){
            String levelEducation = getValueAsLabelForField("levelOfEducation", steps);
            String degree =  getValueAsLabelForField("currentDegree", steps);

            AnalyticsUtils.trackSubmitProfilingWithValues(analyticsManager, levelEducation, degree);
        }

        //Tracking gender and phone fields before submitting profiling
        String gender = getValueForField("gender", steps);
        String phone = getValueForField("phone", steps);
        // Only whether each value is present is tracked, never the value itself: an empty phone
        // and a non-empty gender send false and true.
        AnalyticsUtils.trackSubmitProfilingWithPhoneAndGender(analyticsManager, !TextUtils.isEmpty(phone), !TextUtils.isEmpty(gender));

        //Tracking coaching objective before submitting profiling
        String objectiveValue = getValueAsLabelForField("objective", steps);
        // The helper returns an empty string when nothing matches, so only a found label is
        // tracked.
        if (!TextUtils.isEmpty(objectiveValue)) {
            AnalyticsUtils.trackCoachingObjective(analyticsManager, objectiveValue, true);
        }

        view.displaySubmitProgressBar();
        // The progress bar stays up until onSubmitProfilingFormCompleted hides it.
        datasource.submitProfilingForm(form, formSteps, valuesMapList, null);
    }

    @Override
    public void onContentErrorRetryButtonClicked() {
        loadData();
    }

    @Override
    public boolean handleBack() {
        // Outside edit mode, back asks whether to log out; in edit mode it just closes the screen.
        // Always returns true, so the caller never applies its default back behaviour.
        if (!isInEditMode) {
            view.displayLogoutWarningDialog();
        } else {
            view.finishScreen();
        }
        return true;
    }

    @Override
    public void onSchoolContactAcceptanceChanged(Boolean accepted, boolean withDialog) {
        // Only a refusal can show the dialog, and never when FlavorUtils.isAppBilanCompetences()
        // is true; an acceptance does nothing here.
        if (!accepted && !FlavorUtils.isAppBilanCompetences()) {
            view.showRGPDDialog(withDialog);
        }
    }

    @Override
    public void onSchoolContactAcceptedOnDialog() {
        // Accepting in the dialog sets the acceptance on the view and tracks it, while a refusal
        // below is only tracked and leaves the view unchanged.
        view.setSchoolContactAccepted();
        AnalyticsUtils.trackProfilingRGPDConfirmDialog(analyticsManager, true);
    }

    @Override
    public void onSchoolContactRefusedOnDialog() {
        AnalyticsUtils.trackProfilingRGPDConfirmDialog(analyticsManager, false);
    }

    @Override
    public void onCancelLogoutWarningDialog() {

    }

    @Override
    public void onConfirmLogoutWarningDialog() {
        // The session is logged out before the welcome screen is launched.
        datasource.logout();
        view.launchWelcomeScreen();
    }

    @Override
    public void onSummaryMemberFieldClicked(FormStep mFormStep, Pair<String, String> mPairLabelValue) {

        List<FormField> formFields;

        // Labels are matched ignoring case, and only the first field whose label equals the pair's
        // first value is tracked, by field name. A null step or a label with no match tracks
        // nothing.
        if (mFormStep != null) {
            formFields = mFormStep.fieldList();
            for (FormField field : formFields) {
                if (mPairLabelValue.first != null && mPairLabelValue.first.equalsIgnoreCase(field.label())) {
                    AnalyticsUtils.trackProfilingSummaryEditField(analyticsManager, field.name());
                    break;
                }
            }
        }
    }

    @Override
    public void onSummaryUserFieldClicked(String fieldName) {
        AnalyticsUtils.trackProfilingSummaryEditField(analyticsManager, fieldName);
    }

    @Override
    public void setIsFirstTime(boolean isFirstTime) {
        this.isFirstTime = isFirstTime;
    }

    @Subscribe
    public void onGetProfilingFormCompleted(GetProfilingFormCompletedEvent event) {
        view.hideContentProgressBar();
        if (event.isSuccessful()) {
            AnalyticsUtils.trackStartProfiling(analyticsManager);

            // A non-empty step list is shown to the user; a null or empty one is submitted at once
            // with no values, so the user never sees a form.
            if (event.form().stepList() != null && !event.form().stepList().isEmpty()) {
                view.initializeForm(event.form(), event.mediaList());
            } else {
                // All fields have been hidden, bypass display and automatically submit the profiling values
                onFormSubmitted(event.form(), new ArrayList<>());
            }

        } else {
            view.displayContentError(event.error());
        }
    }

    @Subscribe
    public void onSubmitProfilingFormCompleted(SubmitProfilingFormCompletedEvent event) {
        // The progress bar is hidden with the success flag before either outcome is handled.
        view.hideSubmitProgressBar(event.isSuccessful());
        if (event.isSuccessful()) {
            if (!isInEditMode) {
                localNotificationService.deleteLocalNotificationForProfilingNotFinished();
            }
            // Invalidates the first synchronization before the main screen is launched.
            datasource.invalidateFirstSynchronization();

            CrashlyticsTracker.log("Profiling submitted, launching main screen...");
            view.launchMainScreen();
        } else {
            view.displaySubmitError(event.error());
        }
    }

    /**
     * Scans steps in order for a single-select value of the field, finds the field definition by
     * name ignoring case, and returns the title of the option whose value matches, ignoring case.
     * For example, the value "b" with options (a, "A") and (b, "B") returns "B". If no option
     * matches, later steps are still searched. Any exception is logged and swallowed, and "" is
     * returned when nothing is found.
     */
    private String getValueAsLabelForField(String fieldName, List<FormStepValues> steps) {
        try {
            for (FormStepValues step : steps) {
                Object valueObj = step.getValue(fieldName);
                if (valueObj instanceof FormFieldValueSingleSelect) {

                    List<FormField> fields = step.getStep().fieldList();
                    for (FormField field : fields) {
                        if (fieldName.equalsIgnoreCase(field.name()) && field.options() != null) {
                            for (FormFieldOption option : field.options()) {
                                if (option.value().equalsIgnoreCase(((FormFieldValueSingleSelect) valueObj).value())) {
                                    return option.title();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Timber.e("Cannot extract display value for field " + fieldName);
        }

        return "";
    }

    /**
     * Returns the first FormFieldValueString found for the field across the steps, in order,
     * skipping values of other types. Returns "" when none is found or an exception is thrown,
     * which the submit tracking treats as absent.
     */
    private String getValueForField(String fieldName, List<FormStepValues> steps) {
        try {
            for (FormStepValues step : steps) {
                Object valueObj = step.getValue(fieldName);
                if (valueObj instanceof FormFieldValueString) {
                    return ((FormFieldValueString) valueObj).value();
                }
            }
        } catch (Exception e) {
            Timber.e("Cannot extract  value for field " + fieldName);
        }

        return "";
    }
}
