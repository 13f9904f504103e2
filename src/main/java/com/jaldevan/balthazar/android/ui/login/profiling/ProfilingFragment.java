/*
 * Runs the multi-step profiling form shown during login or when editing a profile, plus a summary
 * screen at the end. The ProfilingPresenter built in createPresenter drives this view: it gets the
 * form in initializeForm, which creates the FormStepPresenter, and steps are then rendered into
 * formView through displayFormStep. The host activity owns the validate button and back handling
 * and calls onValidateButtonClicked and handleBackEvent. Those calls go to formStepPresenter first
 * and to the main presenter second. formStepPresenter, summaryInfo and the remembered last step
 * title and key are shared across these calls. The host must implement
 * LoginFragmentActivityInterface, and the form step presenter can only be attached in
 * onActivityCreated once the views are bound.
 */
package com.jaldevan.balthazar.android.ui.login.profiling;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.core.dialogs.schoolInstitut.SchoolInstitutNotFoundDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.FormStepMvp;
import com.jaldevan.balthazar.android.ui.core.forms.FormStepPresenter;
import com.jaldevan.balthazar.android.ui.core.forms.FormStepValues;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldPhoneType;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.LinearProgressBar;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.login.LoginFragment;
import com.jaldevan.balthazar.android.ui.login.LoginFragmentActivityInterface;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeActivity;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.profile.edit.EditUserActivity;
import com.jaldevan.balthazar.android.utils.ErrorUtils;
import com.jaldevan.balthazar.android.utils.MultiAppUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class ProfilingFragment extends MvpFragment<ProfilingMvp.IPresenter> implements
        ProfilingMvp.IView, FormStepMvp.IFormStepView, LoginFragment, ErrorView.ErrorButtonListener, SimpleDialogFragmentListener {

    /**
     * Request code for EditUserActivity, launched from a summary user row; onActivityResult
     * rebuilds the summary only for this code with RESULT_OK.
     */
    public static final int REQUEST_CODE_EDIT_USER = 104;

    private static final int REQUEST_CODE_USER_PHONE_NUMBER = 102;

    /**
     * Key under which onCreate looks for a Parcelable FormStepPresenter in the saved state.
     */
    private static final String FORM_STEP_PRESENTER_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.login.profiling.ProfilingFragment.formStepPresenter";
    /**
     * Argument keys written by the newInstance factories and read back in onCreate.
     */
    private static final String IS_IN_EDIT_MODE_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.login.profiling.ProfilingFragment.isInEditMode";
    private static final String IS_FIRST_TIME = "com.jaldevan.balthazar.android.ui.login.profiling.ProfilingFragment.isFirstTime";
    /**
     * Used both as the dialog's own request code and as its target request code; the
     * SimpleDialogFragmentListener callbacks compare against it to tell this dialog apart.
     */
    private static final int REQUEST_CODE_LOGOUT_WARNING_DIALOG = 105;

    /**
     * ButterKnife bindings, valid only between the bind in onCreateView and the unbind in
     * onDestroyView.
     */
    @BindView(R.id.login_appbar_title_textview) TextView appBarTitleTextView;
    @BindView(R.id.btn_underline_bottom) TextView btnSchoolInstitutNotFound;
    @BindView(R.id.scroll_view) ScrollView scrollView;
    @BindView(R.id.profiling_formview) BalthazarFormView formView;
    @BindView(R.id.group_summary) ViewGroup groupSummary;
    /**
     * Step progress bar; initializeForm sets its max to the step count plus one so the summary has
     * its own slot.
     */
    @BindView(R.id.profiling_progress_bar) LinearProgressBar mProfilingProgressBar;

    /**
     * Full-content loading indicator, shown and hidden by alpha rather than visibility.
     */
    @BindView(R.id.profiling_progressbar) View progressBar;
    @BindView(R.id.profiling_errorview) ErrorView errorView;

    /**
     * Set in onAttach and cleared in onDetach; every method that forwards to it assumes the
     * fragment is attached.
     */
    private LoginFragmentActivityInterface activityInterface;

    private Unbinder unbinder;
    /**
     * Null until initializeForm runs or onCreate restores it, which is why the back, validate and
     * destroy paths check it.
     */
    private FormStepMvp.IFormStepPresenter formStepPresenter;
    /**
     * Last phone field that gained focus, recorded by the focus listener set in initializeForm or
     * by findPhoneNumberFieldView.
     */
    private BalthazarFormFieldPhoneType phoneNumberFieldView;
    /**
     * Both flags come from the arguments and are passed to the presenter only on a fresh view
     * creation.
     */
    private boolean isInEditMode = false;

    private boolean isFirstTime;

    /**
     * Kept with isSchoolContactAccepted so onActivityResult can rebuild the summary after the user
     * edits their info.
     */
    private Map<FormStep, List<Pair<String, String>>> summaryInfo;
    private boolean isSchoolContactAccepted;
    /**
     * Saved by displayFormStep, together with lastStepName, so hideSummaryView can restore the
     * title and the school link of the step left for the summary.
     */
    private String lastStepTitle;
    /**
     * Long date style in the default locale, used only for the birthdate summary row.
     */
    private DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG);
    /**
     * Phone number received in submitEntireForm.
     */
    private String phoneFieldNumber;
    private String lastStepName;

    /**
     * Non-edit, non-first-time instance; IS_FIRST_TIME is absent, so onCreate reads it as false.
     */
    public static ProfilingFragment newInstance() {
        return newInstance(false);
    }

    /**
     * Same as the non-edit instance but with the first-time flag set, which reaches the presenter
     * through setIsFirstTime.
     */
    public static ProfilingFragment newInstanceFirstTime() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_IN_EDIT_MODE_BUNDLE_KEY, false);
        bundle.putBoolean(IS_FIRST_TIME, true);
        ProfilingFragment fragment = new ProfilingFragment();

        fragment.setArguments(bundle);

        return fragment;
    }


    public static ProfilingFragment newInstance(boolean isInEditMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_IN_EDIT_MODE_BUNDLE_KEY, isInEditMode);

        ProfilingFragment fragment = new ProfilingFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restore form step presenter
        if (savedInstanceState != null && savedInstanceState.containsKey(FORM_STEP_PRESENTER_BUNDLE_KEY)) {
            formStepPresenter = savedInstanceState.getParcelable(FORM_STEP_PRESENTER_BUNDLE_KEY);
        }

        Bundle bundle = getArguments();
        // With no arguments both flags keep their false defaults.
        if (null != bundle) {
            isInEditMode = bundle.getBoolean(IS_IN_EDIT_MODE_BUNDLE_KEY, false);
            isFirstTime = bundle.getBoolean(IS_FIRST_TIME, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On recreation the presenter is neither reconfigured nor asked to reload, so the form is
        // not fetched again.
        if (null == savedInstanceState) {
            //set isInEdit Mode
            presenter.setIsInEditMode(isInEditMode);
            presenter.setIsFirstTime(isFirstTime);

            presenter.loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this the bound views must not be touched; the null check in
        // setSchoolContactAccepted covers the field reference only.
        unbinder.unbind();
        unbinder = null;

        // Stops the form step presenter from calling into destroyed views; onActivityCreated
        // attaches it again for the next view.
        if (formStepPresenter != null) {
            formStepPresenter.detachView();
        }
    }

    @Override
    protected ProfilingMvp.IPresenter createPresenter() {
        // Wires the presenter with datasource, analytics, local notifications, counter, single-app
        // flag and shared preferences, all looked up from this context.
        Context context = getContext();
        ILoginDatasource loginDatasource = DatasourceFactory.loginDatasource(context);
        IAnalyticsManager analyticsManager = DatasourceFactory.analyticsManager(context);
        LocalNotificationsService localNotificationsService = new LocalNotificationsService(context);
        return new ProfilingPresenter(loginDatasource,
                analyticsManager,
                localNotificationsService,
                CounterManager.getInstance(context),
                MultiAppUtils.isAppUnique(context),
                SharedPreferencesUtils.getInstance(context));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // retrieve parent interface
        if (context instanceof LoginFragmentActivityInterface) {
            activityInterface = (LoginFragmentActivityInterface) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement LoginFragmentActivityInterface");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_profiling, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passes a null title to the host; step titles go into appBarTitleTextView through
        // setStepTitle.
        activityInterface.setActivityTitle(null);

        // Reconnects a restored form step presenter to the new view after recreation.
        if (formStepPresenter != null) {
            formStepPresenter.attachView(this);
        }

        // The listener holds weak references; if formStepPresenter is still null here, form step
        // callbacks do nothing until initializeForm installs a new listener.
        formView.setBalthazarFormListener(new ProfilingBalthazarFormListener(presenter, formStepPresenter));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        activityInterface = null;
    }

    /**
     * Max is steps plus one so the summary gets the last slot: with 4 steps max is 5, and
     * displaySummary sets progress to 5 - 1 = 4.
     */
    @Override
    public void initializeForm(Form form, List<MediaWithFile> mediaWithFileList) {
        if (form != null && form.stepList() != null) {
            setProfilingProgressMax(form.stepList().size() + 1);
        }

        // create FormStepPresenter
        formStepPresenter = new FormStepPresenter(form, mediaWithFileList);
        formStepPresenter.attachView(this);

        formView.setBalthazarFormListener(new ProfilingBalthazarFormListener(presenter, formStepPresenter));
        formView.setPhoneFieldFocusListener(new BalthazarFormView.PhoneFieldFocusListener() {
            @Override
            public void onPhoneFieldFocused(BalthazarFormFieldPhoneType phoneNumberField) {
                phoneNumberFieldView = phoneNumberField;
            }
        });
    }

    /**
     * A null title only hides the view and leaves its old text in place; other titles are shown
     * with smileys removed.
     */
    private void setStepTitle(String title) {
        if (null == title) {
            appBarTitleTextView.setVisibility(View.GONE);
        }
        else {
            appBarTitleTextView.setText(UIUtils.removeSmileyFromString(title));
            appBarTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    private void setProfilingProgress(int progress){
        mProfilingProgressBar.setProgressAnimated(progress);
    }

    private void setProfilingProgressMax(int max){
        mProfilingProgressBar.setMax(max);
    }

    @Override
    public void setValidateButtonEnabled(boolean validateButtonEnabled) {
        activityInterface.setValidateButtonEnabled(validateButtonEnabled);
    }

    /**
     * The form vanishes at once through setAlpha, while the step bar fades out;
     * hideContentProgressBar fades both back in.
     */
    @Override
    public void displayContentProgressBar() {
        formView.setAlpha(0);
        mProfilingProgressBar.animate().alpha(0);

        progressBar.setAlpha(1);
    }

    @Override
    public void hideContentProgressBar() {
        formView.animate().alpha(1);
        mProfilingProgressBar.animate().alpha(1);
        progressBar.animate().alpha(0);
    }

    /**
     * The error view is shown by alpha, and this fragment becomes its button listener so a retry
     * reaches onErrorButtonClicked.
     */
    @Override
    public void displayContentError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        errorView.animate().alpha(1);
        errorView.setErrorText(ErrorUtils.getErrorMessage(getContext(), error));
        errorView.setErrorButtonListener(this);
    }

    @Override
    public void hideContentError() {
        // Clearing the listener means taps on the hidden error view trigger no retry.
        errorView.setAlpha(0);
        errorView.setErrorButtonListener(null);
    }

    @Override
    public void displaySubmitProgressBar() {
        activityInterface.showValidateProgress();
    }

    @Override
    public void hideSubmitProgressBar(boolean isSuccess) {
        activityInterface.hideValidateProgress(isSuccess);
    }


    @Override
    public void displaySubmitError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        // Submit errors appear as a dialog, so the form stays on screen.
        SimpleDialogFragment.newInstance(ErrorUtils.getErrorMessage(getContext(), error)).show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void launchMainScreen() {
        // Opens the home screen with the intent built for a new navigation; this fragment does not
        // finish its activity here.
        Intent startingIntent = MainActivity.getHomeStartingIntentAsNewNavigation(getContext());
        startActivity(startingIntent);
    }

    @Override
    public void launchWelcomeScreen() {
        WelcomeActivity.start(getActivity());
    }

    @Override
    public void finishScreen() {
        // The activity is null once detached, so the finish is skipped then.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * withCollege selects the college title and message. The never-ask-again flag is ignored by
     * both callbacks. Any exception while building or showing the dialog is logged and swallowed,
     * so the presenter then gets neither callback.
     */
    @Override
    public void showRGPDDialog(boolean withCollege) {
        try {
            BigDialogFragment bigDialogFragment = BigDialogFragment.newInstance(
                    withCollege ? getString(R.string.rgpdProfilingDialog_title_text_college) : getString(R.string.rgpdProfilingDialog_title_text),
                    withCollege ? getString(R.string.rgpdProfilingDialog_message_text_college) : getString(R.string.rgpdProfilingDialog_message_text),
                    getString(R.string.rgpdProfilingDialog_ok_button_text),
                    getString(R.string.rgpdProfilingDialog_cancel_button_text)
            );

            bigDialogFragment.setListener(new BigDialogFragment.BigDialogFragmentListener() {
                @Override
                public void onPositiveButtonClicked(boolean isNeverAskAgainChecked) {
                    presenter.onSchoolContactAcceptedOnDialog();
                }

                @Override
                public void onNegativeButtonClicked(boolean isNeverAskAgainChecked) {
                    presenter.onSchoolContactRefusedOnDialog();
                }
            });

            bigDialogFragment.show(getChildFragmentManager(), "dialog_rgpd");
        }catch (Exception e){
            Timber.e("Could not show RGPD Dialog");
        }
    }

    @Override
    public void setSchoolContactAccepted() {
        // Guards against a call arriving when the field holds no view reference.
        if(formView != null){
            formView.setSchoolContactAccepted();
        }
    }

    /**
     * Resets scroll, sets the title, toggles the school link, renders the fields, sets the
     * phone-validation flag and remembers the step for hideSummaryView.
     */
    @Override
    public void displayFormStep(final String stepKey, String stepTitle, List<FormField> formFieldList, @NonNull Map<String, FormFieldValue> formFieldValueMap, List<MediaWithFile> mediaList, Map<FormStep, List<Pair<String, String>>> map) {
        // need to scroll up first
        scrollView.scrollTo(0, 0);

        setStepTitle(stepTitle);

        //add school not found link for schoolInstitutStep
        if("schoolInstitutStep".equalsIgnoreCase(stepKey)){
            btnSchoolInstitutNotFound.setVisibility(View.VISIBLE);
            btnSchoolInstitutNotFound.setOnClickListener((view) -> {
                displaySchoolInstitutStepNotFoundDialog(map);
            });
        } else {
            btnSchoolInstitutNotFound.setVisibility(View.GONE);
        }

        // display a list of formField
        formView.setFormFieldList(formFieldList, formFieldValueMap, mediaList);

        // set needPhoneValidation on the formStepPresenter
        formStepPresenter.setNeedPhoneValidation(formView.containsAccountKitPhoneField());

        // Read from the view, so the stored title is smiley-stripped. A null stepTitle leaves the
        // previous text, so lastStepTitle keeps the earlier step's title.
        if (appBarTitleTextView.getText() != null) {
            lastStepTitle = appBarTitleTextView.getText().toString();
        }
        lastStepName = stepKey;
    }

    /**
     * onDialogDismissed does nothing; a step chosen in the dialog is sent to formStepPresenter.
     * The raw Set cast bridges the dialog's wildcard set type to the presenter's parameter.
     */
    private void displaySchoolInstitutStepNotFoundDialog(Map<FormStep, List<Pair<String, String>>> map) {
        SchoolInstitutNotFoundDialogFragment dialogFragment = SchoolInstitutNotFoundDialogFragment.Companion.newInstanceFromProfiling(getContext(), map);
        dialogFragment.setListener(new SchoolInstitutNotFoundDialogFragment.SchoolInstitutNotFoundDialogFragmentListener() {
            @Override
            public void onDialogDismissed() {

            }

            @Override
            public void returnToStepFromSummary(@NotNull Set<? extends FormStep> set, @NotNull FormStep formStep) {
                formStepPresenter.returnToStepFromSummary((Set) set, formStep);
            }
        });
        dialogFragment.show(getFragmentManager(), "school-institut");
    }


    @Override
    public void submitEntireForm(Form form, List<FormStepValues> formStepValues, String phoneNumber){
        this.phoneFieldNumber = phoneNumber;
        presenter.onFormSubmitted(form, formStepValues);
    }

    @Override
    public void displayValidateButton() {
        activityInterface.displayValidateButton();
    }

    @Override
    public void hideValidateButton() {
        activityInterface.hideValidateButton();
    }

    @Override
    public void notifyCurrentStep(int stepIndex) {
        setProfilingProgress(stepIndex);
    }


    @Override
    public IAnalyticsManager getAnalyticsManager() {
        return DatasourceFactory.analyticsManager(getContext());
    }

    @Override
    public void onValidateButtonClicked() {
        UIUtils.closeKeyboard(formView);

        if (formStepPresenter != null) {
            formStepPresenter.onValidateStepButtonClicked(formView.getValues());
        }
    }

    @Override
    public boolean handleBackEvent() {
        boolean handleBackEvent = false;

        // let formStepPresenter handle event
        if (formStepPresenter != null) {
            handleBackEvent = formStepPresenter.handleBackToPreviousStep();
        }

        if (!handleBackEvent) {
            // let presenter handle event
            handleBackEvent = presenter.handleBack();
        } else {
            formView.refreshValidity();
        }

        return handleBackEvent;
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onContentErrorRetryButtonClicked();
    }

    /**
     * Scans only direct children of formView and caches the first phone field found; returns null
     * when there is none.
     */
    private BalthazarFormFieldPhoneType findPhoneNumberFieldView() {
        for (int i = 0; i < formView.getChildCount(); i++) {
            View child = formView.getChildAt(i);
            if (child instanceof BalthazarFormFieldPhoneType) {
                phoneNumberFieldView = (BalthazarFormFieldPhoneType) child;

                return phoneNumberFieldView;
            }
        }

        return null;
    }

    /**
     * Swaps the form for the summary group and sets progress to max minus one. It rebuilds the
     * rows with user info first, then the per-step rows, and stores the map and flag for a later
     * refresh.
     */
    @Override
    public void displaySummary(final Map<FormStep, List<Pair<String, String>>> map, boolean isSchoolContactAccepted) {
        // need to scroll up first
        scrollView.scrollTo(0, 0);

        if (isSchoolContactAccepted) {
            setStepTitle(getString(R.string.profilingScreen_summary_schoolacceptance_title_text));
        } else {
            setStepTitle(getString(R.string.profilingScreen_summary_title_text));
        }

        mProfilingProgressBar.setProgressAnimated(mProfilingProgressBar.getMax() - 1);

        formView.setVisibility(View.GONE);
        btnSchoolInstitutNotFound.setVisibility(View.GONE);
        groupSummary.setVisibility(View.VISIBLE);

        // first, remove previous views
        groupSummary.removeAllViews();

        // infos about user
        doFillSummaryForUserInfo();

        // fill summary for members infos
        doFillSummaryForMemberInfo(map);

        this.summaryInfo = map;
        this.isSchoolContactAccepted = isSchoolContactAccepted;

        displayValidateButton();
    }

    /**
     * Adds four rows: first name, last name, birthdate and email. A null user adds none, and a
     * null birthdate shows as an empty string.
     */
    private void doFillSummaryForUserInfo() {
        User userInformation = presenter.getUserInfomation();
        if (userInformation == null) {
            return;
        }

        // Firstname / Lastname / birthdate / email
        List<Pair<String, Pair<String, String>>> infoTexts = new ArrayList<>();
        infoTexts.add(new Pair<>(
                "firstname",
                new Pair<>(getString(R.string.form_firstname), userInformation.firstname())));
        infoTexts.add(new Pair<>(
                "lastname",
                new Pair<>(getString(R.string.form_lastname), userInformation.lastname())));
        String birthDate = userInformation.birthdate()!= null ?
                dateFormat.format(userInformation.birthdate())
                : "";
        infoTexts.add(new Pair<>(
                "birthdate",
                new Pair<>(getString(R.string.form_birthdate), birthDate)));
        infoTexts.add(new Pair<>(
                "email",
                new Pair<>(getString(R.string.form_email), userInformation.email())));

        for (Pair<String, Pair<String, String>> infoText : infoTexts) {
            ViewGroup fieldView = addSumaryFieldView(infoText.second);

            fieldView.setOnClickListener((view) -> {
                // Open Edit User Page
                try {
                    startActivityForResult(EditUserActivity.getStartingIntent(getContext(), true), REQUEST_CODE_EDIT_USER);
                } catch (Exception e) {
                    Timber.e("Could not open Edit User Information page");
                }

                // Runs after the try, so the presenter hears of the click even when the edit
                // screen failed to open.
                presenter.onSummaryUserFieldClicked(infoText.first);
            });
        }
    }

    /**
     * Each label and value pair becomes a row; row order follows the map's own iteration order,
     * and a null map adds nothing.
     */
    private void doFillSummaryForMemberInfo(final Map<FormStep, List<Pair<String, String>>> infoMap) {
        if (infoMap == null) {
            return;
        }

        for (Map.Entry<FormStep, List<Pair<String, String>>> infoEntry
                : infoMap.entrySet()) {
            List<Pair<String, String>> infoFieldList = infoEntry.getValue();

            for (Pair<String, String> info : infoFieldList) {
                ViewGroup fieldView = addSumaryFieldView(info);
                // Tapping a row sends the presenter back to that field's step, passing every step
                // in the map, then hides the summary. The title is not restored because showing
                // the step sets it.
                fieldView.setOnClickListener((view) -> {
                    // go back to the step of this field
                    formStepPresenter.returnToStepFromSummary(infoMap.keySet(), infoEntry.getKey());

                    // notify presenter
                    presenter.onSummaryMemberFieldClicked(infoEntry.getKey(), info);

                    // hide summary without restoring step title
                    hideSummaryView(false);
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful edit refreshes the summary, using the map and flag stored by the last
        // displaySummary.
        if (REQUEST_CODE_EDIT_USER == requestCode && Activity.RESULT_OK == resultCode) {
            // refresh summary
            displaySummary(summaryInfo, isSchoolContactAccepted);
        }
    }

    /**
     * Switches back from summary to form; with needToRestoreStepTitle, it restores the remembered
     * title if there is one and the school link for the remembered step key.
     */
    @Override
    public void hideSummaryView(boolean needToRestoreStepTitle) {
        this.formView.setVisibility(View.VISIBLE);
        this.groupSummary.setVisibility(View.GONE);

        if (needToRestoreStepTitle) {
            if (lastStepTitle != null) {
                setStepTitle(lastStepTitle);
            }

            btnSchoolInstitutNotFound.setVisibility("schoolInstitutStep".equalsIgnoreCase(lastStepName) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Acts only when hosted by LoginActivity, and in edit mode the first-step icon is left
     * unchanged.
     */
    @Override
    public void displayAsFirstStep() {
        if (getActivity() instanceof LoginActivity) {
            if (!isInEditMode) {
                ((LoginActivity) getActivity()).refreshNavigationIcon(true);
            }
        }
    }

    @Override
    public void displayAsOtherSteps() {
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).refreshNavigationIcon(false);
        }
    }

    /**
     * The recap layout must hold the label at child 0 and the value at child 1. "true" or "false",
     * in any case, becomes the localized yes or no text, so "TRUE" shows yes; other values show as
     * is.
     */
    private ViewGroup addSumaryFieldView(Pair<String, String> textPair) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_profiling_recap_field, groupSummary, false);
        TextView labelTextView = (TextView) viewGroup.getChildAt(0);
        TextView valueTextView = (TextView) viewGroup.getChildAt(1);

        labelTextView.setText(textPair.first);
        String valueText = textPair.second;

        if (Boolean.TRUE.toString().equalsIgnoreCase(valueText)) {
            valueText = getString(R.string.common_alert_yesButton_text);
        } else if (Boolean.FALSE.toString().equalsIgnoreCase(valueText)) {
            valueText = getString(R.string.common_alert_noButton_text);
        }

        valueTextView.setText(valueText);

        // Inflated with attachToRoot false above, so the row is added to the summary here exactly
        // once.
        groupSummary.addView(viewGroup);

        return viewGroup;
    }

    /**
     * The target fragment setup routes the button callbacks back to this fragment's
     * SimpleDialogFragmentListener methods.
     */
    @Override
    public void displayLogoutWarningDialog() {
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(null,
                getString(R.string.profileUserScreen_logout_warning_popup_message),
                getString(R.string.common_alert_yesButton_text),
                getString(R.string.common_alert_cancelButton_text),
                REQUEST_CODE_LOGOUT_WARNING_DIALOG);

        dialog.setTargetFragment(this, REQUEST_CODE_LOGOUT_WARNING_DIALOG);
        dialog.show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode) {
        dialog.dismiss();

        if (requestCode == REQUEST_CODE_LOGOUT_WARNING_DIALOG) {
            presenter.onConfirmLogoutWarningDialog();
        }
    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialog, Integer requestCode) {
        dialog.dismiss();

        if (requestCode == REQUEST_CODE_LOGOUT_WARNING_DIALOG) {
            presenter.onCancelLogoutWarningDialog();
        }
    }

    /**
     * Holds both presenters weakly so the form view's listener does not keep them alive. Each
     * callback does nothing once its presenter is collected. The form step presenter is fixed at
     * construction, so a new listener is needed whenever it is replaced.
     */
    private static class ProfilingBalthazarFormListener implements BalthazarFormView.BalthazarFormListener {

        private final WeakReference<ProfilingMvp.IPresenter> presenterWeak;
        private final WeakReference<FormStepMvp.IFormStepPresenter> formStepPresenterWeak;


        private ProfilingBalthazarFormListener(ProfilingMvp.IPresenter presenter, FormStepMvp.IFormStepPresenter formStepPresenter) {
            this.presenterWeak = new WeakReference<>(presenter);
            this.formStepPresenterWeak = new WeakReference<>(formStepPresenter);
        }

        @Override
        public void onFormValidityChanged(boolean isValid) {
            // Validity changes go to the main presenter, which drives the host's validate button
            // state.
            ProfilingMvp.IPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onFormValidityChanged(isValid);
            }
        }

        @Override
        public void onSingleChoiceSelectClicked(FormField formField, FormFieldValue formFieldValue) {
            // Single-choice selection is handled by the form step presenter rather than the main
            // presenter.
            FormStepMvp.IFormStepPresenter formStepPresenter = formStepPresenterWeak.get();
            if (formStepPresenter != null) {
                formStepPresenter.onSingleChoiceSelectClicked(formField, formFieldValue);
            }
        }

        @Override
        public void onSchoolContactAcceptanceChanged(Boolean isSchoolContactAccepted, boolean byUser) {
            // byUser is passed through so the presenter can tell user toggles from programmatic
            // ones.
            ProfilingMvp.IPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onSchoolContactAcceptanceChanged(isSchoolContactAccepted, byUser);
            }
        }

        @Override
        public void returnToPreviousStepAfterFetchError(FormField formField) {
            // After a fetch error on a field, the form step presenter goes back to the previous
            // step.
            FormStepMvp.IFormStepPresenter formStepPresenter = formStepPresenterWeak.get();
            if(formStepPresenter != null) {
                formStepPresenter.returnToPreviousStepAfterFetchError(formField);
            }
        }
    }

}
