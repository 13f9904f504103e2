/*
 * Shows an editable form of member profile fields and reports the outcome to the hosting activity.
 * The fragment binds its views, picks up the activity as listener when it implements the listener
 * interface, and asks the presenter to load either the full form or a single named step. The
 * presenter then drives the screen through the view methods: building the form, toggling progress
 * and error states, and closing after success. Form events go back to the presenter through a
 * listener that holds it weakly, and validation sends the form's current values.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.editInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.SharedBundle;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.schoolInstitut.SchoolInstitutNotFoundDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.CustomCircularProgressButton;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.login.LoginFragment;
import com.jaldevan.balthazar.android.utils.ErrorUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class EditMemberFieldsFragment extends MvpFragment<EditMemberFieldsMvp.IPresenter> implements EditMemberFieldsMvp.IView, LoginFragment, ErrorView.ErrorButtonListener {
    private static final String EXTRA_STEP = "EXTRA_STEP";

    @BindView(com.jaldevan.cahiersdevacances.R.id.btn_validate)
    CustomCircularProgressButton btnValidate;

    @BindView(com.jaldevan.cahiersdevacances.R.id.signup_errorview)
    ErrorView errorView;

    @BindView(com.jaldevan.cahiersdevacances.R.id.formview)
    BalthazarFormView formView;
    /**
     * Null when the hosting activity does not implement the listener interface, so each use checks
     * it first.
     */
    private EditMemberFieldsFragmentListener mListener;

    @BindView(R.id.progress_bar)
    View progressBar;

    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title)
    TextView txtTitle;
    private Unbinder unbinder;

    @BindView(R.id.btn_underline_bottom)
    TextView btnSchoolInstitutNotFound;

    /**
     * Implemented by the hosting activity to learn about server errors and success.
     */
    public interface EditMemberFieldsFragmentListener {
        void onServerError();

        void onSuccess();
    }

    public static EditMemberFieldsFragment newInstance() {
        Bundle args = new Bundle();
        EditMemberFieldsFragment fragment = new EditMemberFieldsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The step name travels in the arguments; onActivityCreated uses its presence to choose step
     * loading over full loading.
     */
    public static EditMemberFieldsFragment newInstanceForStep(String step) {
        Bundle args = new Bundle();
        args.putString(EXTRA_STEP, step);
        EditMemberFieldsFragment fragment = new EditMemberFieldsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_member_fields, container, false);
        // Keeps the unbinder so onDestroyView can clear the bound views.
        this.unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is taken from the activity here rather than at attach time, once the
        // activity exists.
        if (getActivity() instanceof EditMemberFieldsFragmentListener) {
            this.mListener = (EditMemberFieldsFragmentListener) getActivity();
        }
        // With no step argument the whole form loads; otherwise the form held in the shared bundle
        // is handed over with the step name.
        if (getArguments() == null || getArguments().getString(EXTRA_STEP) == null) {
            this.presenter.loadData();
        } else {
            Form tempForm = SharedBundle.INSTANCE.getTempForm();
            this.presenter.loadDataForStep(getArguments().getString(EXTRA_STEP), tempForm);
        }
        // The form listener is set after loading starts and only forwards validity changes to the
        // presenter.
        this.formView.setBalthazarFormListener(new ProfilingBalthazarFormListener(this.presenter));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The button is released before unbinding, because unbinding sets the field to null.
        CustomCircularProgressButton customCircularProgressButton = this.btnValidate;
        if (customCircularProgressButton != null) {
            customCircularProgressButton.release();
        }
        this.unbinder.unbind();
        this.unbinder = null;
    }

    @Override
    public boolean handleBackEvent() {
        return false;
    }

    @Override
    protected EditMemberFieldsMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new EditMemberFieldsPresenter(DatasourceFactory.loginDatasource(context), DatasourceFactory.analyticsManager(context), DatasourceFactory.getUserSessionManager(context));
    }

    @Override
    public void createForm(List<FormField> fieldList, Map<String, FormFieldValue> formValues, List<FormField> fieldsNotFound) {
        this.formView.setFormFieldList(fieldList, formValues, new ArrayList(), fieldsNotFound);
        // The "not found" link is shown only when the values include a "schoolInstitut" key; its
        // click passes the same values and missing fields to the dialog.
        if (formValues.keySet().contains("schoolInstitut")) {
            this.btnSchoolInstitutNotFound.setVisibility(View.VISIBLE);
            this.btnSchoolInstitutNotFound.setOnClickListener(view -> {
                displaySchoolInstitutStepNotFoundDialog(formValues, fieldsNotFound);
            });
        } else {
            this.btnSchoolInstitutNotFound.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the entries into a new map so the dialog gets its own map; the values themselves are
     * the same objects.
     */
    private void displaySchoolInstitutStepNotFoundDialog(Map<String, FormFieldValue> formValues, List<FormField> fieldsNotFound) {
        Map<String, FormFieldValue> formValuesCopy = new HashMap<>();
        for (Map.Entry<String, FormFieldValue> entry : formValues.entrySet()) {
            formValuesCopy.put(entry.getKey(), entry.getValue());
        }
        SchoolInstitutNotFoundDialogFragment dialog = SchoolInstitutNotFoundDialogFragment.Companion.newInstanceStandAlone(getContext(), formValuesCopy, fieldsNotFound);
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void setValidateButtonEnabled(boolean isEnabled) {
        this.btnValidate.setEnabled(isEnabled);
        // The click reads the form's current values at click time and hands them to the presenter.
        this.btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditMemberFieldsFragment.this.onValidateButtonClicked();
            }
        });
    }

    @Override
    public void displayRegisterProgressbar() {
        this.btnValidate.startProgress();
    }

    @Override
    public void hideRegisterProgressbar(boolean success) {
        this.btnValidate.stopProgressAsChecked(success);
    }

    @Override
    public void displayRegisterError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        SimpleDialogFragment.newInstance(ErrorUtils.getErrorMessage(getContext(), error)).show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayRegisterErrorWithRetryAndCloseOptions(com.jaldevan.balthazar.android.core.model.error.Error error) {
        // Built from string resources for the title, the retry and close labels and the error
        // message.
        final BigDialogFragment dialogFragment = BigDialogFragment.newInstance(getContext().getString(R.string.common_errorView_title_text), ErrorUtils.getErrorMessage(getContext(), error), getContext().getString(R.string.common_alert_retryButton_text), getContext().getString(R.string.common_alert_closeButton_text), R.layout.dialog_simple);
        dialogFragment.setListener(new BigDialogFragment.BigDialogFragmentListener() {
            @Override
            public void onPositiveButtonClicked(boolean dontAskAgain) {
            }

            @Override
            public void onNegativeButtonClicked(boolean dontAskAgain) {
                // Close leaves the screen through the listener, when one is set.
                if (EditMemberFieldsFragment.this.mListener != null) {
                    EditMemberFieldsFragment.this.mListener.onServerError();
                }
            }
        });
        // The context is cast to a FragmentActivity for its fragment manager; any failure while
        // showing is logged instead of thrown.
        try {
            dialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "dialog_error");
        } catch (Exception e) {
            Timber.e("Could not display error dialog");
        }
    }

    @Override
    public void displayContentProgressBar() {
        // Alpha 0 hides the form while keeping its layout in place until hideContentProgressBar
        // fades it back in.
        this.formView.setAlpha(0.0f);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContentProgressBar() {
        this.formView.animate().alpha(1.0f);
        // INVISIBLE keeps the progress bar's space.
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void displayContentError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        this.errorView.animate().alpha(1.0f);
        this.errorView.setErrorText(ErrorUtils.getErrorMessage(getContext(), error));
        this.errorView.setErrorButtonListener(this);
        // Network errors stay on the error view for retry; any other error code, compared ignoring
        // case, also tells the listener about a server error.
        if (this.mListener != null && !"NETWORK_ERROR".equalsIgnoreCase(error.error())) {
            this.mListener.onServerError();
        }
    }

    @Override
    public void hideContentError() {
        this.errorView.setAlpha(0.0f);
        this.errorView.setErrorButtonListener(null);
    }

    @Override
    public void closeScreenAfterSuccess() {
        // Waits 1000 ms before finishing, and checks the activity again because the fragment may
        // be detached by then.
        new Handler().postDelayed(() -> {
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, null);
                getActivity().supportFinishAfterTransition();
            }
        }, 1000L);
    }

    @Override
    public void setStepTitle(String title) {
        this.txtTitle.setVisibility(View.VISIBLE);
        this.txtTitle.setText(title);
    }

    @Override
    public void onValidateButtonClicked() {
        this.presenter.onValidateButtonClicked(this.formView.getValues());
    }

    @Override
    public void onErrorButtonClicked() {
        this.presenter.onContentErrorRetryButtonClicked();
    }

    /**
     * Static with a weak reference so the form view's listener does not keep the presenter alive;
     * events arriving after the presenter is collected are dropped.
     */
    private static class ProfilingBalthazarFormListener implements BalthazarFormView.BalthazarFormListener {
        private final WeakReference<EditMemberFieldsMvp.IPresenter> presenterWeak;

        private ProfilingBalthazarFormListener(EditMemberFieldsMvp.IPresenter presenter) {
            this.presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onFormValidityChanged(boolean formValid) {
            EditMemberFieldsMvp.IPresenter presenter = this.presenterWeak.get();
            if (presenter != null) {
                presenter.onFormValidityChanged(formValid);
            }
        }

        /**
         * Only validity changes are forwarded, and the other form callbacks are ignored.
         */
        @Override
        public void onSingleChoiceSelectClicked(FormField formField, FormFieldValue formFieldValue) {
        }

        @Override
        public void onSchoolContactAcceptanceChanged(Boolean isAccepted, boolean schoolContactAcceptanceMandatory) {
        }

        @Override
        public void returnToPreviousStepAfterFetchError(FormField formField) {
        }
    }
}
