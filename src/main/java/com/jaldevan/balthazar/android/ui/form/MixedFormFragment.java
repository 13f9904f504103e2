/*
 * Loads the signup form through the login datasource and flattens all its steps into one field
 * list. A single BalthazarFormView shows that list, and submit sends it with the entered values.
 * Both requests answer through EventBus events handled on the main thread, received only between
 * onStart and onStop. The validate button follows the form view's validity callback and is off
 * while a submit runs. A load error shows a retry ErrorView; a submit error shows a dialog.
 */
package com.jaldevan.balthazar.android.ui.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.GetSignupFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SubmitSignupAndProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.FormType;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.utils.ErrorUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Late sign-up: the sign-up form and the profiling questions on one screen, for a member who used
 * the app without an account. Validating sends both at once; on success the screen closes.
 */
public class MixedFormFragment extends Fragment implements BalthazarFormView.BalthazarFormListener, ErrorView.ErrorButtonListener {

    private BalthazarFormView formView;
    private Button btnValidate;
    private ProgressBar progressBar;
    private ErrorView errorView;

    private ILoginDatasource loginDatasource;
    /**
     * Fields of every step in step order. Each successful load refills it, and validation and
     * submit reuse it, so it must match what formView shows.
     */
    private final List<FormField> formFieldList = new ArrayList<>();

    public static MixedFormFragment newInstance() {
        MixedFormFragment fragment = new MixedFormFragment();
        // An empty argument bundle: the screen takes no parameters.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mixed_form, container, false);
        formView = view.findViewById(R.id.mixed_form_formview);
        btnValidate = view.findViewById(R.id.btn_validate);
        progressBar = view.findViewById(R.id.list_progressbar);
        errorView = view.findViewById(R.id.list_error_view);
        formView.setFormType(FormType.PROFILING);
        formView.setBalthazarFormListener(this);
        // Stays disabled until the form view reports a valid form through onFormValidityChanged.
        btnValidate.setEnabled(false);
        btnValidate.setOnClickListener(v -> onValidateButtonClicked());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, before loadForm uses it; a recreated view makes a new datasource and
        // requests the form again.
        loginDatasource = DatasourceFactory.loginDatasource(requireContext());
        loadForm();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are not delivered here, so a result that
        // completes in the background is missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void loadForm() {
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loginDatasource.getSignupForm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSignupFormCompleted(GetSignupFormCompletedEvent event) {
        // Results can arrive after the view is destroyed; returning early keeps the handler off
        // released views.
        if (getView() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // A successful event without a form is handled as a failure and shown with the event's
        // error.
        Form form = event.isSuccessful() ? event.form() : null;
        if (form == null) {
            displayError(event.error());
            return;
        }
        // Cleared first, so a retry or a repeated event does not duplicate fields.
        formFieldList.clear();
        if (form.stepList() != null) {
            for (FormStep step : form.stepList()) {
                if (step.fieldList() != null) {
                    formFieldList.addAll(step.fieldList());
                }
            }
        }
        formView.setFormFieldList(formFieldList, Collections.<com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile>emptyList());
    }

    private void onValidateButtonClicked() {
        Map<String, FormFieldValue> values = formView.getValues();
        // The flattened list is validated at once, as it is the only step. On failure nothing is
        // sent, and the form view refreshes its validity display.
        if (FormUtils.validateCurrentStep(formFieldList, values)) {
            // Disabled while the request runs, so a double tap cannot submit twice.
            btnValidate.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            loginDatasource.submitSignupAndProfilingForm(formFieldList, values);
        } else {
            formView.refreshValidity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitCompleted(SubmitSignupAndProfilingFormCompletedEvent event) {
        if (getView() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // Re-enabled on both outcomes, so a failed submit can be retried with the same values.
        btnValidate.setEnabled(true);
        if (event.isSuccessful()) {
            // Success finishes the whole host activity, not just this fragment.
            requireActivity().finish();
        } else {
            SimpleDialogFragment.newInstance(getString(R.string.common_errorView_title_text),
                    ErrorUtils.getErrorMessage(getContext(), event.error())).show(getParentFragmentManager(), "SimpleDialogFragment");
        }
    }

    private void displayError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorIcon(R.drawable.img_error);
        errorView.setErrorTitle(R.string.common_errorView_title_text);
        errorView.setErrorText(ErrorUtils.getErrorMessage(getContext(), error));
        // The retry button calls onErrorButtonClicked, which hides this view and loads again.
        errorView.setErrorButtonListener(getString(R.string.common_alert_retryButton_text), this);
    }

    @Override
    public void onErrorButtonClicked() {
        loadForm();
    }

    @Override
    public void onFormValidityChanged(boolean isValid) {
        btnValidate.setEnabled(isValid);
    }

    @Override
    public void onSingleChoiceSelectClicked(FormField formField, FormFieldValue value) {
        // Every field stays on this single screen: nothing to move to.
    }

    /**
     * Left empty: this screen reacts neither to school contact acceptance nor to city fetch
     * errors.
     */
    @Override
    public void onSchoolContactAcceptanceChanged(Boolean isAccepted, boolean isLoaded) {
    }

    @Override
    public void returnToPreviousStepAfterFetchError(FormField citySelectorFormField) {
    }
}
