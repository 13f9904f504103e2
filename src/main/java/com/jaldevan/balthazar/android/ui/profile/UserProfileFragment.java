/*
 * Profile screen as a passive MVP view: onViewCreated asks the presenter to load the user, and the
 * presenter answers through the IView methods that fill in the name, subtitle, avatar and
 * label-and-value rows. Button clicks go to the presenter, which may ask for a confirmation
 * dialog. The dialog answers through onPositiveButtonClicked or onNegativeButtonClicked with its
 * request code, and the presenter then picks the profiling, edit or logout flow. When the edit
 * screen returns RESULT_OK, the user is loaded again.
 */
package com.jaldevan.balthazar.android.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeActivity;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.profile.edit.EditUserActivity;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.List;

public class UserProfileFragment extends AbstractMainFragment<UserProfileFragmentMvp.IPresenter>
        implements UserProfileFragmentMvp.IView, SimpleDialogFragmentListener {

    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_name)
    TextView txtUserName;
    @BindView(R.id.txt_subtitle)
    TextView txtSubtitle;
    @BindView(R.id.icon_user)
    ImageView iconUser;
    @BindView(R.id.user_profile_infos_section_container)
    View infosSectionContainer;
    @BindView(R.id.user_profile_infos_fields_container)
    ViewGroup infosFieldsContainer;

    /**
     * These codes tell the two warning dialogs and the edit screen apart in the shared callbacks,
     * so they must stay distinct.
     */
    public static final int EDIT_PROFILE_WARNING_REQUEST_CODE = 53;
    public static final int LOGOUT_WARNING_DIALOG_REQUEST_CODE = 71;
    public static final int REQUEST_CODE_EDIT = 105;
    private static final String EXTRA_TITLE = "EXTRA_TITLE";

    private Unbinder unbinder;


    /**
     * Empty arguments carry no title, so onCreateView skips the toolbar setup; UserProfileActivity
     * uses this form.
     */
    public static UserProfileFragment newInstance() {
        Bundle args = new Bundle();
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null category gives the same result as newInstance(): no title and no toolbar setup.
     */
    public static UserProfileFragment newInstance(Category category) {
        Bundle args = new Bundle();
        if (category != null)
            args.putString(EXTRA_TITLE, category.title());
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);

        if (getArguments() != null) {
            String title = getArguments().getString(EXTRA_TITLE, null);
            if(title != null)
                setupToolbar(title, false, null);
        }

        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts here, after onCreateView has bound the views, so the presenter's
        // callbacks can write to them.
        presenter.loadUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings are cleared together with the view, so the fragment holds no views from a
        // destroyed layout; the next onCreateView binds again.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected UserProfileFragmentMvp.IPresenter createPresenter() {
        Context ctx = getContext();
        return new UserProfileFragmentPresenter(DatasourceFactory.loginDatasource(ctx),
                DatasourceFactory.analyticsManager(ctx));
    }

    @Override
    public void setUserMainInfos(final String firstName, String subtitle, int resId) {

        txtSubtitle.setText(subtitle);
        txtUserName.setText(firstName);

        // Without a context, the pencil icon and the edit listener are skipped, but the texts and
        // the avatar are still set.
        if (getContext() != null) {

            Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ic_pencil);
            int sizeInPixel = UIUtils.dpToPx(getContext(), 24);
            // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set
            // first to a 24 dp square.
            d.setBounds(0, 0, sizeInPixel, sizeInPixel);
            DrawableCompat.setTint(d, ContextCompat.getColor(getContext(), R.color.colorApp));
            txtUserName.setCompoundDrawables(null, null, d, null);

            // Only the cahier flavor makes the name itself clickable for editing.
            if(FlavorUtils.isAppCahier()) {
                FlavorUtils.setUserEditClickListener(this, txtUserName);
            }
        }

        iconUser.setImageResource(resId);
    }

    @Override
    public void displayUserInfosSection() {
        infosSectionContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUserInfosSection() {
        infosSectionContainer.setVisibility(View.GONE);
    }

    @Override
    public void setUserProfileFields(List<Pair<String, String>> fields) {
        // Rows are cleared first, so a reload after an edit replaces the old rows instead of
        // adding to them. A null list leaves the container empty.
        infosFieldsContainer.removeAllViews();
        if (fields != null) {
            for (Pair<String, String> field : fields) {
                // Each pair becomes one row in list order, with first as the label and second as
                // the value.
                UserProfileFieldView fieldView = new UserProfileFieldView(getContext());
                fieldView.setLabel(field.first);
                fieldView.setValue(field.second);
                infosFieldsContainer.addView(fieldView);
            }
        }
    }

    @Override
    public void displayEditProfileWarningDialog() {
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(
                getString(R.string.profileUserScreen_profiling_infos_edit_warning_popup_title),
                getString(R.string.profileUserScreen_profiling_infos_edit_warning_popup_message),
                getString(R.string.profileUserScreen_profiling_infos_edit_warning_popup_validate_button),
                getString(R.string.profileUserScreen_profiling_infos_edit_warning_popup_cancel_button),
                EDIT_PROFILE_WARNING_REQUEST_CODE
        );
        // The same code goes to the dialog and to setTargetFragment, so the button callbacks below
        // can tell which warning was answered.
        dialogFragment.setTargetFragment(this, EDIT_PROFILE_WARNING_REQUEST_CODE);
        dialogFragment.show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void launchProfilingScreen() {
        startActivity(LoginActivity.getEditProfilingStartingIntent(getContext()));
    }

    @Override
    public void launchEditUserScreen() {
        if (!FlavorUtils.isAppCahier()) {
            // Outside the cahier flavor, the avatar is shared with the edit screen under the
            // sharedTransition_form name for an animated transition. The cahier flavor starts the
            // same screen without it.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                    iconUser,
                    getString(R.string.sharedTransition_form));
            startActivityForResult(
                    EditUserActivity.getStartingIntent(getActivity(), true),
                    REQUEST_CODE_EDIT,
                    options.toBundle());
        }
        else {
            startActivityForResult(
                    EditUserActivity.getStartingIntent(getActivity(), true),
                    REQUEST_CODE_EDIT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, and the request code is not checked; a cancelled edit
        // leaves the shown data unchanged.
        if (Activity.RESULT_OK == resultCode) {
            presenter.loadUser();
        }
    }

    @Override
    public void displayLogoutWarningDialog() {
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(
                null,
                getString(R.string.profileUserScreen_logout_warning_popup_message),
                getString(R.string.common_alert_yesButton_text),
                getString(R.string.common_alert_cancelButton_text),
                LOGOUT_WARNING_DIALOG_REQUEST_CODE);
        dialogFragment.setTargetFragment(this, LOGOUT_WARNING_DIALOG_REQUEST_CODE);
        dialogFragment.show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void redirectToWelcomeScreen() {
        // The hosting activity is finished after the welcome screen starts, so back does not
        // return to the profile.
        WelcomeActivity.start(getActivity());
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @OnClick(R.id.custom_bottom_bar_logout_button)
    public void onLogoutButtonClicked() {
        presenter.onLogoutButtonClicked();
    }

    @OnClick(R.id.user_profile_infos_edit_button)
    public void onEditUserProfileInfosButtonClicked() {
        presenter.onEditUserProfileInfosButtonClicked();
    }

    @OnClick(R.id.user_profile_infos_edit_user_button)
    public void onEditUserClicked() {
        presenter.onEditUserClicked();
    }

    @Override
    public void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode) {
        dialog.dismiss();
        // Only the two warning codes are handled; any other code just dismisses the dialog.
        switch (requestCode) {
            case EDIT_PROFILE_WARNING_REQUEST_CODE:
                presenter.onConfirmEditProfileWarningDialog();
                break;
            case LOGOUT_WARNING_DIALOG_REQUEST_CODE:
                presenter.onConfirmLogoutWarningDialog();
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialog, Integer requestCode) {
        dialog.dismiss();
        switch (requestCode) {
            case EDIT_PROFILE_WARNING_REQUEST_CODE:
                presenter.onCancelEditProfileWarningDialog();
                break;
            case LOGOUT_WARNING_DIALOG_REQUEST_CODE:
                presenter.onCancelLogoutWarningDialog();
                break;
        }
    }
}
