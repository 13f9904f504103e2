/*
 * Drives a screen that either adds a child account or edits the logged-in one, asking for a first
 * name and a primary level of education. loadData asks the datasource for the signup form, and the
 * result comes back to onGetSignupFormCompleted, which is registered through the datasource
 * between attachView and detachView. Only the "firstname" field of the form's first step is shown,
 * prefilled in edit mode. The validate button's enabled state combines the view's reported form
 * validity with the selected level position. On validation, AccountSwitchManager adds or updates
 * the account and reports back through the AccountSwitchCreationCallback methods, which hide
 * progress and close the screen.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher.add;

import com.jaldevan.balthazar.android.core.datasources.AccountSwitchCreationCallback;
import com.jaldevan.balthazar.android.core.datasources.AccountSwitchManager;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.GetSignupFormCompletedEvent;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.PrimaireLevelOfEducation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

class AddChildAccountPresenter extends BasePresenter<AddChildAccountMvp.IView> implements AddChildAccountMvp.IPresenter, AccountSwitchCreationCallback {

    private final ILoginDatasource datasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * Null until a successful form load, and getFormFieldList returns an empty list while it is
     * null.
     */
    private Form signupForm;
    /**
     * Set by loadData; it picks between the add and update paths and turns on first-name and level
     * prefilling.
     */
    private boolean editMode;
    private final UserSessionManager userSessionManager;
    private final AccountSwitchManager accountSwitchManager;
    /**
     * Last validity reported by the view, kept so a later level selection can re-evaluate the
     * button without the form.
     */
    private boolean isFormValid;
    /**
     * Index into PrimaireLevelOfEducation.values(); -1 means no level chosen yet, which keeps the
     * button disabled.
     */
    private int selectedLevelOfEducationPosition = -1;

    public AddChildAccountPresenter(ILoginDatasource datasource,
                                    IAnalyticsManager analyticsManager,
                                    UserSessionManager userSessionManager,
                                    AccountSwitchManager accountSwitchManager) {
        this.datasource = datasource;
        this.analyticsManager = analyticsManager;
        this.userSessionManager = userSessionManager;
        this.accountSwitchManager = accountSwitchManager;

        // Sent at construction, so once per presenter instance rather than once per attach.
        analyticsManager.sendPage(AnalyticsPage.ADD_CHILD_ACCCOUNT);
    }


    @Override
    public void attachView(AddChildAccountMvp.IView view) {
        super.attachView(view);
        // loadData uses view, so it must be called after attachView; registering here lets the
        // form response reach onGetSignupFormCompleted.
        datasource.register(this);
    }


    @Override
    public void detachView() {
        super.detachView();
        // Stops form events from being delivered to this presenter after its view is detached.
        datasource.unregister(this);
    }

    @Override
    public void loadData(boolean editMode) {
        this.editMode = editMode;
        view.displayContentProgressBar();
        view.hideContentError();
        // In edit mode the button starts enabled because the account's values are prefilled, while
        // in add mode it waits for onFormValidityChanged and a level selection.
        view.setValidateButtonEnabled(editMode);
        datasource.getSignupForm();
    }

    @Override
    public void onFormValidityChanged(boolean isValid) {
        isFormValid = isValid;
        // Enabled only when the fields are valid and the position is inside 0..values().length-1,
        // so the initial -1 keeps it disabled.
        view.setValidateButtonEnabled(isValid && selectedLevelOfEducationPosition >= 0 && selectedLevelOfEducationPosition < PrimaireLevelOfEducation.values().length);
    }


    @Override
    public void onValidateButtonClicked(Map<String, FormFieldValue> formFieldValueMap) {
        // Validates only the first-name field list built by getFormFieldList, and an invalid form
        // does nothing here.
        if (FormUtils.validateCurrentStep(getFormFieldList(), formFieldValueMap)) {
            view.displayRegisterProgressbar();
            // The map passed by the view must hold a "firstname" entry whose value is not null.
            String firstName = formFieldValueMap.get("firstname").value().toString();

            Map<String, FormFieldValue> map = new HashMap<>();

            // The fixed current degree and the chosen level are sent as extra profile values
            // alongside the first name.
            map.put("currentDegree", FormFieldValueString.create(PrimaireLevelOfEducation.getPrimaireCurrentDegree()));
            map.put("levelOfEducation", FormFieldValueString.create(PrimaireLevelOfEducation.values()[selectedLevelOfEducationPosition].getId()));
            if (!editMode) {
                view.displayRegisterProgressbar();
                // Adds a new associated account and tracks the add with the chosen level's label.
                accountSwitchManager.addAssociatedAccount(firstName, map, this);
                AnalyticsUtils.trackAddChildAccount(analyticsManager, PrimaireLevelOfEducation.values()[selectedLevelOfEducationPosition].getLabel());
            } else {
                // Edit path updates the logged-in user instead of creating a new account.
                User user = userSessionManager.getLoggedUser();
                accountSwitchManager.updateChildAccount(user, firstName, map, this);
                analyticsManager.sendAction(AnalyticsAction.CAHIER_EDIT_CHILD, null);
            }
        }
    }

    @Override
    public void onContentErrorRetryButtonClicked() {
        // Retry reloads the form in the same mode it was first opened with.
        loadData(editMode);
    }

    @Override
    public void onLevelEducationSelected(int position) {
        selectedLevelOfEducationPosition = position;
        // Re-evaluates the button using the remembered form validity together with the new
        // position.
        view.setValidateButtonEnabled(isFormValid && selectedLevelOfEducationPosition >= 0);
    }

    @Subscribe
    public void onGetSignupFormCompleted(GetSignupFormCompletedEvent event) {
        view.hideContentProgressBar();
        if (event.isSuccessful()) {
            signupForm = event.form();
            Timber.d("onGetSignupFormCompleted() called with: form = [" + signupForm + "]");
            view.createForm(getFormFieldList());
            // In edit mode the stored level is preselected in the view and mirrored into the
            // position before onFormValidityChanged(true), so the button enables only if the
            // user's level id is found; if getById returns null, the position stays -1 and the
            // button stays disabled.
            if (editMode && userSessionManager.getLoggedUser() != null) {
                PrimaireLevelOfEducation primaireLevelOfEducation = PrimaireLevelOfEducation.getById(FormUtils.getLevelOfEducationValue(userSessionManager.getLoggedUser()));
                if (primaireLevelOfEducation != null) {
                    view.selectLevelOfEducation(primaireLevelOfEducation.ordinal());
                    selectedLevelOfEducationPosition = primaireLevelOfEducation.ordinal();
                }
                onFormValidityChanged(true);
            }
        } else {
            view.displayContentError(event.error());
        }
    }

    /**
     * Keeps only fields named "firstname" (case-insensitive) from the first step and drops the
     * rest. In edit mode, when the logged user has a first name, it rebuilds that field with the
     * name as both its raw value and its FormFieldValueString. The result is empty if the form is
     * not loaded or has no steps.
     */
    private List<FormField> getFormFieldList() {
        List<FormField> list = new ArrayList<>(1);
        if (signupForm != null) {
            List<FormStep> stepList = signupForm.stepList();
            if ((stepList != null) && (!stepList.isEmpty())) {
                for (FormField formField : stepList.get(0).fieldList()) {
                    if ("firstname".equalsIgnoreCase(formField.name())) {
                        if (editMode && userSessionManager.getLoggedUser() != null) {
                            String value = userSessionManager.getLoggedUser().firstname();
                            if (value != null) {
                                list.add(FormField.create(formField.type(), formField.label(), formField.name(), formField.required(), formField.requiredErrorMessage(), formField.multiple(), formField.validationList(), formField.options(), formField.displayCondition(), formField.template(), formField.autocomplete(), formField.randomOrder(), formField.labelLinks(), value, FormFieldValueString.create(value), formField.iconTemplate(), formField.nbDisplayMax(), formField.fetchOptionsURI(), formField.autocompleteMinCharacters(), formField.placeholder()));
                            } else {
                                list.add(formField);
                            }
                        } else {
                            list.add(formField);
                        }
                    }
                }
            }
        }
        return list;
    }


    @Override
    public void onAccountRegistered(User user) {

    }

    @Override
    public void onAccountRegisterError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        // Callbacks can arrive after detachView, so the view is checked before use.
        if (view != null) {
            view.displayRegisterError(error);
            view.hideRegisterProgressbar();
        }
    }

    @Override
    public void onAccountProfilingFilled(User user) {
        if (view != null) {
            view.hideRegisterProgressbar();
            // On success the new or updated user is handed to the screen, while failure closes it
            // with null.
            view.closeScreen(user);
        }
    }

    @Override
    public void onAccountProfilingFailed(User user) {
        if (view != null) {
            view.hideRegisterProgressbar();
            view.closeScreen(null);
        }
    }

    @Override
    public void onAccountUpdated(User user) {
        // Update results reuse the add-flow handlers, so both flows end the screen the same way.
        onAccountProfilingFilled(user);
    }

    @Override
    public void onAccountUpdatedFailed() {
        onAccountProfilingFailed(null);
    }
}
