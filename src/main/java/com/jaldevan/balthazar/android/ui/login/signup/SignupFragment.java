/*
 * Shows the email signup form: a BalthazarFormView whose fields come from the presenter, with a
 * progress indicator and an error view switched by alpha. Once the activity is created, it sets
 * the description, clears the title, asks the presenter to load data and registers a listener that
 * reports form validity back to the presenter. The host's validate button submits the form values,
 * after a terms dialog on the cahier flavor. The host also shows registration progress and the
 * button's enabled state. After signup, the profiling step opens either through the user editor
 * activity on cahier or as a first-time ProfilingFragment otherwise.
 */
package com.jaldevan.balthazar.android.ui.login.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.dialogs.CGUDialogFragment;
import com.jaldevan.balthazar.android.ui.login.LoginFragment;
import com.jaldevan.balthazar.android.ui.login.LoginFragmentActivityInterface;
import com.jaldevan.balthazar.android.ui.login.profiling.ProfilingFragment;
import com.jaldevan.balthazar.android.ui.profile.edit.EditUserActivity;
import com.jaldevan.balthazar.android.utils.ErrorUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.jaldevan.cahiersdevacances.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 * Signup Screen : Allow user to signup
 *
 */
public class SignupFragment extends MvpFragment<SignupMvp.IPresenter> implements SignupMvp.IView, LoginFragment, ErrorView.ErrorButtonListener {

    /**
     * Host callbacks, valid only between onAttach and onDetach; validate button state, progress
     * and fragment replacement go through it.
     */
    private LoginFragmentActivityInterface activityInterface;

    @BindView(com.jaldevan.balthazar.android.R.id.signup_formview)
    BalthazarFormView formView;

    /**
     * Loading indicator shown and hidden by alpha, not visibility, so it keeps its layout space.
     */
    @BindView(R.id.signup_progressbar)
    View progressBar;

    /**
     * Error panel shown by alpha; its retry listener is set only while an error is displayed.
     */
    @BindView(R.id.signup_errorview)
    ErrorView errorView;

    @BindView(com.jaldevan.balthazar.android.R.id.txt_description)
    TextView txtDescription;

    private Unbinder unbinder;

    public static SignupFragment newInstance() {
        Bundle arguments = new Bundle();
        SignupFragment fragment = new SignupFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public SignupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginFragmentActivityInterface) {
            activityInterface = (LoginFragmentActivityInterface)context;
        } else {
            throw new ClassCastException(context.toString() + " must implement LoginFragmentActivityInterface");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_signup, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // UIUtils chooses between the smiley and non-smiley header strings.
        txtDescription.setText(UIUtils.getLabelWithSmiley(getContext(), com.jaldevan.balthazar.android.R.string.alias_signUpScreen_header_text, com.jaldevan.balthazar.android.R.string.alias_signUpScreen_header_text_no_smiley));
        activityInterface.setActivityTitle(null);
        presenter.loadData();
        // The listener holds the presenter only weakly, so the form view does not keep the
        // presenter alive.
        formView.setBalthazarFormListener(new SignupBalthazarFormListener(presenter));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityInterface = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected SignupMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new SignupPresenter(
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context),
                SharedPreferencesUtils.getInstance(context));
    }

    @Override
    public void createForm(List<FormField> fields) {
        // The form is rebuilt from the presenter's fields, with a new empty list as the second
        // argument on each call.
        formView.setFormFieldList(fields, new ArrayList<>());
    }

    @Override
    public void launchProfilingScreen() {
        // Launch the first time profiling dialog
        if (FlavorUtils.isAppCahier()) {
            Intent intent = EditUserActivity.getStartingIntent(getContext(), false);
            startActivity(intent);
            // Finishing the activity removes the login flow from the back stack on the cahier
            // flavor.
            getActivity().finish();
        } else {
            ProfilingFragment profilingFragment = ProfilingFragment.newInstanceFirstTime();
            activityInterface.replaceContainerFragment(profilingFragment, true, true);
        }
    }

    @Override
    public void setValidateButtonEnabled(boolean enabled) {
        activityInterface.setValidateButtonEnabled(enabled);
    }

    @Override
    public void displayRegisterProgressbar() {
        activityInterface.showValidateProgress();
    }

    @Override
    public void hideRegisterProgressbar(boolean created) {
        // Passes whether the account was created through to the host's validate progress.
        activityInterface.hideValidateProgress(created);
    }

    @Override
    public void displayRegisterError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        String errorMessage = ErrorUtils.getErrorMessage(getContext(), error);
        // Unlike the choice screen's error dialog, this one has only a message and no title.
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(errorMessage);
        dialog.show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayContentProgressBar() {
        // Form and progress switch instantly here; hideContentProgressBar reverses this with fade
        // animations.
        formView.setAlpha(0);
        progressBar.setAlpha(1);
    }

    @Override
    public void hideContentProgressBar() {
        formView.animate().alpha(1);
        progressBar.animate().alpha(0);
    }

    @Override
    public void displayContentError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        // The fragment becomes the retry listener, so a tap reaches onErrorButtonClicked and asks
        // the presenter to reload.
        errorView.animate().alpha(1);
        errorView.setErrorText(ErrorUtils.getErrorMessage(getContext(), error));
        errorView.setErrorButtonListener(this);
    }

    @Override
    public void hideContentError() {
        // Hidden without animation and detached from the listener, so retries cannot fire while no
        // error is shown.
        errorView.setAlpha(0);
        errorView.setErrorButtonListener(null);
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
    public void onValidateButtonClicked() {
        if (FlavorUtils.isAppCahier()) {
            // Called by the host when its validate button is tapped; the lambda reads the form
            // values only when the terms are validated, so later edits are included.
            showCGUDialog(() -> presenter.onValidateButtonClicked(formView.getValues()));
        } else {
            presenter.onValidateButtonClicked(formView.getValues());
        }
    }

    private void showCGUDialog(CGUDialogFragment.CGUDialogFragmentListener listener) {
        CGUDialogFragment dialogFragment = CGUDialogFragment.newInstance();
        dialogFragment.setListener(listener);
        dialogFragment.show(getFragmentManager(), CGUDialogFragment.class.getSimpleName());
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onContentErrorRetryButtonClicked();
    }

    @Override
    public boolean handleBackEvent() {
        // Back is never consumed here.
        return false;
    }


    /**
     * Static, with a weak presenter reference, so the form view holding this listener does not
     * retain the presenter or the fragment.
     */
    private static class SignupBalthazarFormListener implements BalthazarFormView.BalthazarFormListener {

        private final WeakReference<SignupMvp.IPresenter> presenterWeak;

        private SignupBalthazarFormListener(SignupMvp.IPresenter presenter) {
            presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onFormValidityChanged(boolean isFormValid) {
            // If the presenter has already been collected, the validity change is dropped.
            SignupMvp.IPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onFormValidityChanged(isFormValid);
            }
        }

        // Unused
        @Override
        public void onSingleChoiceSelectClicked(FormField field, FormFieldValue fieldValue) { }

        // Unused
        @Override
        public void onSchoolContactAcceptanceChanged(Boolean isAcceptanceSet, boolean isAcceptanceSelected) { }

        // Unused
        @Override
        public void returnToPreviousStepAfterFetchError(FormField errorField) { }
    }

}
