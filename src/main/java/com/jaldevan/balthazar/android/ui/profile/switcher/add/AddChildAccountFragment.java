/*
 * Drives the form for adding or editing a child account. When the activity is created it reads the
 * edit flag from its arguments, builds one selectable view per PrimaireLevelOfEducation value,
 * asks the presenter to load data and forwards form validity changes to it. The presenter then
 * calls back through IView to build the form, enable validation, toggle progress and error states,
 * and close with a result. selectedPositionLevelOfEducation tracks the one highlighted level.
 * Between onStart and onStop the fragment listens on EventBus for AccountSwitchedEvent.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.events.AccountSwitchedEvent;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.core.dialogs.ProgressDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.login.LoginFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.utils.ErrorUtils;
import com.jaldevan.balthazar.android.utils.PrimaireLevelOfEducation;
import com.jaldevan.cahiersdevacances.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddChildAccountFragment extends MvpFragment<AddChildAccountMvp.IPresenter>
        implements AddChildAccountMvp.IView, LoginFragment, ErrorView.ErrorButtonListener {

    /**
     * Result extra key for the id of the user passed to closeScreen; it is set only when that user
     * is non-null.
     */
    public static final String EXTRA_NEW_CHILD_ID = "EXTRA_NEW_CHILD_ID";
    private static final String EXTRA_EDIT = "EXTRA_EDIT";

    private Unbinder unbinder;
    /**
     * Child index in flowLayout, which equals the enum ordinal; -1 means nothing is selected yet,
     * so changSelection has nothing to clear.
     */
    private int selectedPositionLevelOfEducation = -1;
    private boolean editMode;

    @BindView(R.id.formview)
    BalthazarFormView formView;

    @BindView(R.id.signup_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.signup_errorview)
    ErrorView errorView;

    @BindView(R.id.btn_validate)
    TextView btnValidate;

    @BindView(com.jaldevan.balthazar.android.R.id.group_levelOfEducation)
    FlowLayout flowLayout;

    @BindView(com.jaldevan.balthazar.android.R.id.content_container)
    ViewGroup contentContainer;

    /**
     * The edit flag travels in the arguments Bundle, so it is still available after the fragment
     * is recreated.
     */
    public static AddChildAccountFragment newInstance(boolean isEdit){
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_EDIT,isEdit);

        AddChildAccountFragment fragment = new AddChildAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_add_child_account, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are absent when the fragment is built without newInstance; editMode then stays
        // false.
        if(getArguments() != null){
            editMode = getArguments().getBoolean(EXTRA_EDIT,false);
        }
        // The level views must exist before loadData, so that a later selectLevelOfEducation call
        // finds a child at the given position.
        initLevelofEducation();

        presenter.loadData(editMode);

        // The listener holds the presenter only weakly; once the presenter is collected, validity
        // changes are dropped.
        formView.setBalthazarFormListener(new SignupBalthazarFormListener(this.presenter));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, every bound view field is null, so IView methods need the view to exist
        // between onCreateView and this point.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected AddChildAccountMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new AddChildAccountPresenter(
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context),
                DatasourceFactory.getUserSessionManager(context),
                DatasourceFactory.accountSwitchManager(context));
    }

    @Override
    public void createForm(List<FormField> formFieldList) {
        contentContainer.setVisibility(View.VISIBLE);
        this.formView.setFormFieldList(formFieldList, new ArrayList<>());
    }

    @Override
    public void setValidateButtonEnabled(boolean enable) {
        btnValidate.setEnabled(enable);
        // The listener is set again on each call. Because a disabled view does not deliver clicks,
        // the enabled flag alone decides whether validation can start.
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onValidateButtonClicked();
            }
        });
    }

    @Override
    public void displayRegisterProgressbar() {
        // The class simple name is the tag, so at most one progress dialog is shown; repeated
        // calls while it is up do nothing.
        if (getFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getSimpleName()) == null) {
            String message = getString(com.jaldevan.balthazar.android.R.string.common_loading_text);
            ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(message);
            progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void hideRegisterProgressbar() {
        Fragment dialogFragment = getFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getSimpleName());
        // The instanceof check also covers null when no dialog is showing.
        if (dialogFragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) dialogFragment).dismiss();
        }
    }

    @Override
    public void displayRegisterError(Error error) {
        // The progress dialog is closed first so the error dialog is the only one left on screen.
        hideRegisterProgressbar();
        String message = ErrorUtils.getErrorMessage(getContext(), error);
        SimpleDialogFragment simpleDialogFragment = SimpleDialogFragment.newInstance(message);
        simpleDialogFragment.show(getFragmentManager(), SimpleDialogFragment.class.getSimpleName());
    }

    @Override
    public void displayContentProgressBar() {
        // Visibility is switched by alpha rather than by visibility, so both views keep their
        // layout; hideContentProgressBar animates them back.
        formView.setAlpha(0);
        progressBar.setAlpha(1);
    }

    @Override
    public void hideContentProgressBar() {
        formView.animate().alpha(1);
        progressBar.animate().alpha(0);
    }

    @Override
    public void displayContentError(Error error) {
        // INVISIBLE keeps the form's space while the error view fades in; its retry button reaches
        // onErrorButtonClicked. Only createForm makes the container visible again.
        contentContainer.setVisibility(View.INVISIBLE);
        errorView.animate().alpha(1);
        errorView.setErrorText(ErrorUtils.getErrorMessage(getContext(), error));
        errorView.setErrorButtonListener(this);
    }

    @Override
    public void hideContentError() {
        errorView.setAlpha(0);
        errorView.setErrorButtonListener(null);
    }

    @Override
    public void closeScreen(User currentUser) {
        if(getActivity() != null){
            // For example, a user with id 42 returns RESULT_OK with EXTRA_NEW_CHILD_ID set to 42.
            // A null user returns RESULT_OK with no data.
            if(currentUser != null){
                Intent intent = new Intent();
                intent.putExtra(EXTRA_NEW_CHILD_ID, currentUser.id());
                getActivity().setResult(Activity.RESULT_OK, intent);
            }else{
                getActivity().setResult(Activity.RESULT_OK, null);
            }
            getActivity().supportFinishAfterTransition();
        }
    }

    @Override
    public void selectLevelOfEducation(int position) {
        selectedPositionLevelOfEducation = position;
        // Highlights the view without clearing an earlier one and without notifying the presenter,
        // unlike changSelection.
        ChildAccountView layoutView = (ChildAccountView) flowLayout.getChildAt(position);
        layoutView.setSelectedState(true);
    }

    @Override
    public void onValidateButtonClicked() {
        presenter.onValidateButtonClicked(formView.getValues());
    }

    private void initLevelofEducation(){
        flowLayout.removeAllViews();
        // Views are added in values() order after removeAllViews, so child index i matches the
        // constant with ordinal i.
        for (PrimaireLevelOfEducation levelOfEducation : PrimaireLevelOfEducation.values()) {
            addLevelofEducation(levelOfEducation.ordinal(),levelOfEducation.getLabel(),levelOfEducation.getResIcon());
        }
    }

    private void addLevelofEducation(int position, String label, int idDrawable) {

        final ChildAccountView levelOfEducationView = new ChildAccountView(getContext(), false);
        levelOfEducationView.setContent(label, idDrawable);
        flowLayout.addView(levelOfEducationView);
        // Every checked change, in either direction, calls changSelection with the position
        // captured for this view.
        levelOfEducationView.setSelectionListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changSelection(position);
            }
        });
    }

    private void changSelection(int position){
        // Example: with level 1 selected and level 3 tapped, child 1 is cleared, child 3 is set,
        // the field becomes 3 and the presenter is told 3.
        if(selectedPositionLevelOfEducation >= 0){
            ChildAccountView layoutView = (ChildAccountView) flowLayout.getChildAt(selectedPositionLevelOfEducation);
            layoutView.setSelectedState(false);
        }

        ChildAccountView newChild = (ChildAccountView) flowLayout.getChildAt(position);
        newChild.setSelectedState(true);
        selectedPositionLevelOfEducation = position;

        if(presenter != null){
            presenter.onLevelEducationSelected(position);
        }

    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onContentErrorRetryButtonClicked();
    }

    /**
     * Static, so it holds no implicit reference to the fragment, only the weak presenter
     * reference.
     */
    private static class SignupBalthazarFormListener implements BalthazarFormView.BalthazarFormListener {

        private final WeakReference<AddChildAccountMvp.IPresenter> presenterWeak;

        private SignupBalthazarFormListener(AddChildAccountMvp.IPresenter presenter) {
            presenterWeak = new WeakReference<>(presenter);
        }

        /**
         * Events this screen does not use are ignored.
         */
        @Override
        public void onSingleChoiceSelectClicked(FormField formField, FormFieldValue currentFormFieldValue) {
        }

        @Override
        public void onSchoolContactAcceptanceChanged(Boolean accepted, boolean schoolValueChanged) {
        }

        @Override
        public void onFormValidityChanged(boolean isValid) {
            AddChildAccountMvp.IPresenter presenter = this.presenterWeak.get();
            if (presenter != null) {
                presenter.onFormValidityChanged(isValid);
            }
        }

        @Override
        public void returnToPreviousStepAfterFetchError(FormField referencingFormStep) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events posted while the fragment is stopped are
        // not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean handleBackEvent() {
        return false;
    }

    @Subscribe
    public void onEvent(AccountSwitchedEvent event) {
        // On success the home screen opens as a new navigation. On failure, displayRegisterError
        // also closes any progress dialog.
        if(event.isSuccessful()){
            startActivity(MainActivity.getHomeStartingIntentAsNewNavigation(getContext()));
        } else {
            displayRegisterError(event.error());
        }
    }

}
