/*
 * Shows the signed-in parent's child accounts as selectable tiles in a flow layout, followed by a
 * last tile that opens the add-child screen, and lets the user confirm one tile to switch into or
 * log out. The presenter pushes data in through the IView methods (displayChildAccounts,
 * displayEmptyView, progress and dialog calls), and clicks go back out as presenter calls. The
 * tile index in selectedPosition also indexes the users list kept from the last display, so both
 * are rebuilt together on each display. The result of a switch arrives as an AccountSwitchedEvent
 * over EventBus, which is received only between onStart and onStop.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.events.AccountSwitchedEvent;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.ui.core.dialogs.ProgressDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeActivity;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.profile.UserProfileFragment;
import com.jaldevan.balthazar.android.ui.profile.switcher.add.AddChildAccountActivity;
import com.jaldevan.balthazar.android.ui.profile.switcher.add.ChildAccountView;
import com.jaldevan.balthazar.android.utils.ErrorUtils;
import com.jaldevan.balthazar.android.utils.PrimaireLevelOfEducation;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SwitchChildAccountFragment extends MvpFragment<SwitchChildAccountMvp.IPresenter> implements SwitchChildAccountMvp.IView, SimpleDialogFragmentListener{

    /**
     * Argument key for edit mode, read back in onCreateView, where a missing bundle leaves edit
     * mode false.
     */
    public static final String EXTRA_EDIT_MODE = "EXTRA_EDIT_MODE";
    /**
     * Request code for the add-child activity; onActivityResult only reacts to results that carry
     * this code.
     */
    public static final int REQUEST_CODE_ADD = 1045;
    @BindView(R.id.btn_logout)
    TextView btnLogout;
    /**
     * Holds one ChildAccountView per shown child, in the same order as users, with the add tile
     * always as the last child.
     */
    @BindView(com.jaldevan.cahiersdevacances.R.id.list_recyclerview)
    FlowLayout flowLayout;
    @BindView(com.jaldevan.cahiersdevacances.R.id.btn_validate)
    TextView btnValidate;
    @BindView(com.jaldevan.cahiersdevacances.R.id.list_progressbar)
    ProgressBar progressBar;
    @BindView(com.jaldevan.cahiersdevacances.R.id.list_errorview)
    ErrorView errorView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title)
    TextView txtTitle;
    private Unbinder unbinder;
    private boolean isEditMode;
    /**
     * Index of the selected tile in flowLayout and in users; -1 means nothing is selected, and
     * onClickValidateButton then does nothing.
     */
    private int selectedPosition = -1;
    /**
     * Only the users that got a tile, in tile order; null until the first displayChildAccounts
     * call, which is why onClickValidateButton checks it.
     */
    private List<User> users;

    /**
     * The flag goes into the fragment arguments rather than a field, so it can be read again when
     * the framework recreates the fragment.
     */
    public static SwitchChildAccountFragment newInstance(boolean isEditMode) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_EDIT_MODE, isEditMode);

        SwitchChildAccountFragment switchFragment = new SwitchChildAccountFragment();
        switchFragment.setArguments(args);
        return switchFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_switch_account, container, false);
        unbinder = ButterKnife.bind(this, v);

        if(getArguments() != null){
            isEditMode = getArguments().getBoolean(EXTRA_EDIT_MODE, false);
        }
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Validate stays disabled until a tile is selected, either preselected by addChild or
        // chosen by the user through changSelection.
        btnValidate.setEnabled(false);
        // The title is shown only outside edit mode.
        if (!isEditMode) {
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }
        //load data
        presenter.loadData(isEditMode, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reference is cleared because the binding's unbind throws if it is called a second
        // time.
        unbinder.unbind();
        unbinder = null;
    }


    @Override
    protected SwitchChildAccountMvp.IPresenter createPresenter() {
        // The presenter is built from DatasourceFactory instances for this context, and it sends
        // its analytics page as soon as it is constructed.
        Context context = getContext();
        return new SwitchChildAccountPresenter(
                DatasourceFactory.accountSwitchManager(context),
                DatasourceFactory.analyticsManager(context),
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.getUserSessionManager(context)
        );
    }


    /**
     * Rebuilds every tile from scratch. Users whose level lookup yields null get no tile and are
     * left out of this.users, and i only advances for shown users, so tile index and list index
     * stay equal. Example: [A without a level, B, C] gives B at 0, C at 1, users = [B, C] and the
     * add tile at 2. A tile is preselected when its id matches defaultAccount ignoring case; if
     * defaultAccount was filtered out, no tile is preselected.
     */
    @Override
    public void displayChildAccounts(List<User> users, User defaultAccount) {
        flowLayout.setVisibility(View.VISIBLE);
        flowLayout.removeAllViews();
        int i = 0;
        List<User> shownUsers = new ArrayList<>();
        for (User user : users) {

            PrimaireLevelOfEducation primaireLevelOfEducation = PrimaireLevelOfEducation.getById(FormUtils.getLevelOfEducationValue(user));
            if(primaireLevelOfEducation != null) {
                addChild(i, user.firstname(), primaireLevelOfEducation.getLabel(), primaireLevelOfEducation.getResIcon(), defaultAccount.id().equalsIgnoreCase(user.id()));
                shownUsers.add(user);
                i++;
            }
        }

        // Added after the children so it never shifts their indices.
        addButtonCreate();

        this.users = shownUsers;
    }

    /**
     * Wraps the inflated add tile in a FrameLayout and appends it at the end of the flow layout;
     * clicks on the inner view go to onClickAddAccount.
     */
    private void addButtonCreate() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        //add
        frameLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.item_child_account_add, frameLayout, false));
        frameLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAddAccount();
            }
        });
        flowLayout.addView(frameLayout);
    }

    /**
     * Inserts the tile at its index and hooks its checkbox to changSelection with that fixed
     * index. The selected state is applied after the listener is set, and for the preselected tile
     * selectedPosition and the validate button are also updated here directly.
     */
    private void addChild(final int position, String name, String schoolClass, @DrawableRes int resId, boolean isChildAccountSelected) {

        ChildAccountView childView = new ChildAccountView(getContext(), true);
        childView.setContent(name, schoolClass, resId);

        flowLayout.addView(childView, position);

        childView.setSelectionListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changSelection(position);
            }
        });

        childView.setSelectedState(isChildAccountSelected);

        if (isChildAccountSelected) {
            selectedPosition = position;
            btnValidate.setEnabled(true);
        }
    }

    /**
     * Unchecks the previously selected tile, checks the new one and enables validate. The casts
     * hold because indices below the number of shown users are ChildAccountView tiles, while the
     * add tile sits after them.
     */
    private void changSelection(int position) {
        if (selectedPosition >= 0)
            ((ChildAccountView) flowLayout.getChildAt(selectedPosition)).setSelectedState(false);
        ((ChildAccountView) flowLayout.getChildAt(position)).setSelectedState(true);
        selectedPosition = position;
        btnValidate.setEnabled(true);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void displayLoginProgressbar() {
        // The tag lookup keeps a second loading dialog from stacking if this is called again while
        // one is already showing.
        if (getFragmentManager().findFragmentByTag("ProgressDialogFragment") == null) {
            ProgressDialogFragment.newInstance(getString(R.string.common_loading_text)).show(getFragmentManager(), "ProgressDialogFragment");
        }
    }

    @Override
    public void hideLoginProgressbar() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ProgressDialogFragment");
        // The instanceof test also covers the case where no dialog with that tag exists.
        if (fragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) fragment).dismiss();
        }
    }

    @Override
    public void displayEmptyView() {
        // Leaves only the add tile, so the user can still create a first child.
        flowLayout.removeAllViews();
        addButtonCreate();
    }

    @Override
    public void displayErrorPopin(com.jaldevan.balthazar.android.core.model.error.Error error) {
        // Shown through the child fragment manager, unlike the logout dialog, which uses the
        // parent manager with this fragment as target.
        SimpleDialogFragment.newInstance(ErrorUtils.getErrorMessage(getContext(), error))
                .show(getChildFragmentManager(), "SimpleDialogFragment");
    }

    /**
     * Open the "Add Child account" page
     */
    @Override
    public void openAddChildAccountPage() {
        startActivityForResult(AddChildAccountActivity.getStartingIntent(getContext(), false), REQUEST_CODE_ADD);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; EventBus rejects registering the same subscriber
        // twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the outcome of a switch started from onChildAccountClicked. The loading dialog is
     * dismissed in both cases; on success the home screen starts as a new navigation and this
     * activity finishes, and on failure the error is shown.
     */
    @Subscribe
    public void onEvent(AccountSwitchedEvent event){
        hideLoginProgressbar();
        if(event.isSuccessful()) {
            startActivity(MainActivity.getHomeStartingIntentAsNewNavigation(getContext()));
            getActivity().finish();
        }else{
            displayErrorPopin(event.error());
        }
    }

    /**
     * Click listener when we click on add account button
     * Will open a new screen
     */
    public void onClickAddAccount() {
        presenter.onAddAccountClicked();
    }

    @OnClick(com.jaldevan.cahiersdevacances.R.id.btn_validate)
    public void onClickValidateButton() {
        if(users != null) {
            // Both checks are needed: users is null before the first load, and selectedPosition
            // can be -1 or outside a list that was rebuilt with fewer tiles.
            if(selectedPosition >= 0 && selectedPosition < users.size()) {
                presenter.onChildAccountClicked(users.get(selectedPosition));
            }
        }
    }

    @OnClick(R.id.btn_logout)
    public void onClickLogoutButton(){
        presenter.onLogoutClicked();
    }

    @Override
    public void displayLogoutWarningDialog() {
        // The request code is passed both to the dialog and as the target request code;
        // onPositiveButtonClicked and onNegativeButtonClicked compare it to decide whether the
        // press concerns logout.
        SimpleDialogFragment simpleDialog = SimpleDialogFragment.newInstance(null,
                getString(R.string.profileUserScreen_logout_warning_popup_message),
                getString(R.string.common_alert_yesButton_text),
                getString(R.string.common_alert_cancelButton_text),
                Integer.valueOf(UserProfileFragment.LOGOUT_WARNING_DIALOG_REQUEST_CODE));
        simpleDialog.setTargetFragment(this, UserProfileFragment.LOGOUT_WARNING_DIALOG_REQUEST_CODE);
        simpleDialog.show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void redirectToWelcomeScreen() {
        // The current activity is finished after the welcome screen starts, so back navigation
        // cannot return here; getActivity is checked because it returns null once the fragment is
        // detached.
        WelcomeActivity.start(getActivity());
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the add-child request are handled. On success the list is hidden behind
        // the progress bar and reloaded with the new child's id, so the presenter preselects that
        // child; any other result only hides the progress bar.
        if (REQUEST_CODE_ADD == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                flowLayout.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // The reload and the new selection happen only when the result carries data.
                if (data != null) {
                    String newChildId = data.getStringExtra("EXTRA_NEW_CHILD_ID");
                    presenter.loadData(isEditMode, newChildId);
                }
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }

        }
    }


    @Override
    public void onPositiveButtonClicked(DialogInterface dialog, Integer code) {
        // The dialog is dismissed for every code, before the code is checked.
        dialog.dismiss();
        // Other dialogs reporting to this listener are ignored unless their code is the logout
        // warning's.
        if(code.intValue() == UserProfileFragment.LOGOUT_WARNING_DIALOG_REQUEST_CODE) {
            presenter.onConfirmLogoutWarningDialog();
        }
    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialog, Integer code) {
        dialog.dismiss();
        if(code.intValue() == UserProfileFragment.LOGOUT_WARNING_DIALOG_REQUEST_CODE) {
            presenter.onCancelLogoutWarningDialog();
        }
    }
}
