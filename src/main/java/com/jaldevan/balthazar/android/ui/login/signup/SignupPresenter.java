/*
 * Drives the signup screen. loadData shows a spinner and asks the login datasource for the signup
 * form, and the datasource answers through event-bus callbacks that either build the form or show
 * an error. The view reports form validity to toggle the validate button. On click, the first
 * step's fields are validated and converted for the registration call, whose result arrives in
 * onRegisterUserCompleted. The presenter is registered with the datasource only while a view is
 * attached, so the view must be attached before loadData runs.
 */
package com.jaldevan.balthazar.android.ui.login.signup;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.LoginMethod;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.GetSignupFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.RegisterUserCompletedEvent;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

class SignupPresenter extends BasePresenter<SignupMvp.IView> implements SignupMvp.IPresenter {

    private final ILoginDatasource datasource;

    private final IAnalyticsManager analyticsManager;
    /**
     * Fixed at construction: true when the home screen has never been shown (count 0). It chooses
     * which signup analytics event is sent on success.
     */
    private final boolean firstTimeSignup;

    /**
     * Null until a form load succeeds; while it is null, getFormFieldList returns an empty list.
     */
    private Form signupForm;

    public SignupPresenter(ILoginDatasource LoginDatasource,
                           final IAnalyticsManager analyticsManager,
                           final SharedPreferencesUtils sharedPreferencesUtils) {
        datasource = LoginDatasource;

        this.analyticsManager = analyticsManager;
        this.analyticsManager.sendPage(AnalyticsPage.SIGN_UP);

        firstTimeSignup = sharedPreferencesUtils.getHomeDisplayedCount() < 1;
    }

    @Override
    public void attachView(SignupMvp.IView view) {
        super.attachView(view);
        datasource.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        datasource.unregister(this);
    }

    @Override
    public void loadData() {
        // Display progressBar
        view.displayContentProgressBar();
        view.hideValidateButton();
        view.hideContentError();

        // Stays disabled until onFormValidityChanged reports a valid form.
        view.setValidateButtonEnabled(false);

        //Get registration form
        datasource.getSignupForm();
    }

    @Override
    public void onFormValidityChanged(boolean isValid) {
        view.setValidateButtonEnabled(isValid);
    }

    @Override
    public void onValidateButtonClicked(Map<String, FormFieldValue> formFieldValueMap) {
        // Nothing is sent to the datasource when validation of the current fields fails.
        if (FormUtils.validateCurrentStep(getFormFieldList(), formFieldValueMap)) {
            view.displayRegisterProgressbar();
            //Call web service to register the user
            datasource.registerNewUser(FormUtils.convertFormStepValuesForWs(getFormFieldList(), formFieldValueMap));
        }

    }

    @Override
    public void onContentErrorRetryButtonClicked() {
        loadData();
    }

    @Subscribe
    public void onGetSignupFormCompleted(GetSignupFormCompletedEvent event) {
        // The spinner is hidden and the validate button shown on both success and failure.
        view.hideContentProgressBar();
        view.displayValidateButton();
        if (event.isSuccessful()) {
            signupForm = event.form();
            Timber.d("onGetSignupFormCompleted() called with: form = [" + signupForm + "]");
            view.createForm(getFormFieldList());
        } else {
            view.displayContentError(event.error());
        }
    }

    /**
     * Only the first step is used. When the flavour restricts signup fields, fields whose name is
     * not allowed are removed in place from that step's list, so the stored form itself is trimmed
     * and later calls find nothing more to remove. Example: allowed {email, password} and fields
     * [email, name, password] leave [email, password]. An empty allowed set keeps every field, and
     * a null form or one with no steps gives a new empty list.
     */
    private List<FormField> getFormFieldList() {
        List<FormStep> formStepList = signupForm != null ? signupForm.stepList() : null;
        if (formStepList != null && formStepList.size() > 0) {
            if (!FlavorUtils.allowedSignupFields().isEmpty()) {
                List<FormField> formFieldList = formStepList.get(0).fieldList();
                Iterator<FormField> formFieldIterator = formFieldList.iterator();
                while (formFieldIterator.hasNext()) {
                    if (!FlavorUtils.allowedSignupFields().contains(formFieldIterator.next().name()))
                        formFieldIterator.remove();
                }
            }
            return formStepList.get(0).fieldList();
        } else {
            return new ArrayList<>();
        }
    }

    @Subscribe
    public void onRegisterUserCompleted(RegisterUserCompletedEvent event) {
        // The progress bar is told whether registration succeeded before the outcome is handled.
        view.hideRegisterProgressbar(event.isSuccessful());
        if (event.isSuccessful()) {
            Timber.d("onRegisterUserCompleted with user = [" + event.user() + "]");
            if (firstTimeSignup) {
                AnalyticsUtils.trackFirstSignupFinishEvent(analyticsManager, LoginMethod.EMAIL);
            } else {
                AnalyticsUtils.trackSignupEvent(analyticsManager, LoginMethod.EMAIL);
            }
            view.launchProfilingScreen();
        } else {
            view.displayRegisterError(event.error());
        }
    }

}
