/*
 * Hosts the login flow's screens (sign-in, sign-up choice and three profiling variants) in one
 * container, picking the first screen from an int extra written by the static intent factories.
 * Fragments drive the shared toolbar title, navigation icon and validate button through the view
 * and activity interfaces. The validate click and the back and up presses are offered first to the
 * current fragment when it is a LoginFragment. Whenever a fragment is replaced or back is pressed,
 * the progress button's animation is reset so the next screen starts with a plain button.
 */
package com.jaldevan.balthazar.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.simplepass.loadingbutton.presentation.State;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.CustomCircularProgressButton;
import com.jaldevan.balthazar.android.ui.login.profiling.ProfilingFragment;
import com.jaldevan.balthazar.android.ui.login.signin.SigninFragment;
import com.jaldevan.balthazar.android.ui.login.signup.SignupFragment;
import com.jaldevan.balthazar.android.ui.settings.SettingsActivity;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

public class LoginActivity extends BaseMvpActivity<LoginMvp.IPresenter> implements LoginMvp.IView, LoginFragmentActivityInterface {

    //region Constants
    public static final String FRAGMENT_TYPE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.login.LoginActivity.FragmentType";

    /**
     * Screen codes stored under FRAGMENT_TYPE_EXTRA_KEY; onCreate maps any code it does not
     * recognise to the sign-in screen.
     */
    private static final int SIGNIN_FRAGMENT = 0;
    private static final int SIGNUP_CHOICE_FRAGMENT = 1;
    public static final int PROFILING_FRAGMENT = 2;
    private static final int EDIT_PROFILING_FRAGMENT = 3;
    private static final int PROFILING_FRAGMENT_AFTER_SIGNUP = 4;
    // endregion

    //region Attributes
    private int fragmentType;

    //region View Bindings
    @BindView(R.id.login_toolbar)
    Toolbar toolbar;
    @BindView(com.jaldevan.cahiersdevacances.R.id.activity_toolbar_title)
    TextView toolbarTitleTextView;
    @BindView(R.id.login_validate_button)
    TextView validateButton;
    @BindView(R.id.login_appbar)
    View appBar;
    // endregion
    //endregion

    //region Activity Navigation
    public static Intent getSigninStartingIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Every local factory stores one screen code; onCreate turns that code into the first
        // fragment.
        intent.putExtra(FRAGMENT_TYPE_EXTRA_KEY, SIGNIN_FRAGMENT);
        return intent;
    }

    public static Intent getSignupStartingIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(FRAGMENT_TYPE_EXTRA_KEY, SIGNUP_CHOICE_FRAGMENT);
        return intent;
    }

    public static Intent getProfilingStartingIntent(Context context) {
        // The only factory that delegates to FlavorUtils; it sets no extra in this class.
        return FlavorUtils.getProfilingStartingIntent(context);
    }

    public static Intent getFirstProfilingStartingIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(FRAGMENT_TYPE_EXTRA_KEY, PROFILING_FRAGMENT_AFTER_SIGNUP);
        return intent;
    }

    public static Intent getEditProfilingStartingIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(FRAGMENT_TYPE_EXTRA_KEY, EDIT_PROFILING_FRAGMENT);
        return intent;
    }
    //endregion

    @Override
    protected LoginMvp.IPresenter createPresenter() {
        return new LoginPresenter();
    }

    //region Life Cycle
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // previous screen and this would replace it.
        if (savedInstanceState == null) {
            fragmentType = getIntent().getIntExtra(FRAGMENT_TYPE_EXTRA_KEY, SIGNIN_FRAGMENT);
            // For example, extra 3 gives ProfilingFragment.newInstance(true), 4 gives
            // newInstanceFirstTime(), and a missing extra falls back to 0, the sign-in screen.
            Fragment fragment = fragmentType == SIGNUP_CHOICE_FRAGMENT ? SignupFragment.newInstance() :
                    fragmentType == PROFILING_FRAGMENT ? ProfilingFragment.newInstance() :
                            fragmentType == EDIT_PROFILING_FRAGMENT ? ProfilingFragment.newInstance(true) :
                                    fragmentType == PROFILING_FRAGMENT_AFTER_SIGNUP ? ProfilingFragment.newInstanceFirstTime() : SigninFragment.newInstance();

            // The first screen is not put on the back stack, so with no other entries back leaves
            // the activity.
            replaceContainerFragment(fragment, false, false);
        }

        // Must run after ButterKnife.bind, because the toolbar field is only set by binding.
        initToolbar();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when the current fragment does not consume the
        // event; the button reset below runs in both cases.
        if (!handleBackInFragment()) super.onBackPressed();
        // Any state other than BEFORE_DRAW means a progress animation was started or finished, so
        // it is reset.
        if (validateButton instanceof CustomCircularProgressButton && State.BEFORE_DRAW != ((CustomCircularProgressButton) validateButton).getState()) {
            ((CustomCircularProgressButton) validateButton).resetState();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            SettingsActivity.start(this);
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region Toolbar
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden; setActivityTitle writes into toolbarTitleTextView instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Up goes through onUpNavigationClicked, which pops the back stack before finishing.
        toolbar.setNavigationOnClickListener(view -> onUpNavigationClicked());
    }
    //endregion

    //region Actions
    @OnClick(R.id.login_validate_button)
    public void onValidateButtonClicked() {

        // The click is forwarded only to a LoginFragment in the container; any other fragment
        // ignores the validate button.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
        if (fragment instanceof LoginFragment) {
            ((LoginFragment) fragment).onValidateButtonClicked();
        }
    }
    //endregion

    //region LoginMvp.IView
    @Override
    public void setActivityTitle(String title) {
        // An empty title shows the logo as a start drawable with no text; a non-empty one shows
        // the text and clears the drawable.
        if (TextUtils.isEmpty(title)) {
            toolbarTitleTextView.setText("");
            toolbarTitleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.logo_nomad_baseline_blanc, 0, 0, 0);
        } else {
            toolbarTitleTextView.setText(title);
            toolbarTitleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void replaceContainerFragment(Fragment fragment, boolean addToBackstack, boolean displayAnimation) {
        // Resets the progress animation before the swap so the incoming screen does not inherit
        // it.
        if (validateButton instanceof CustomCircularProgressButton && State.BEFORE_DRAW != ((CustomCircularProgressButton) validateButton).getState()) {
            ((CustomCircularProgressButton) validateButton).resetState();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (displayAnimation) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(R.id.login_fragment_container, fragment);
        if (addToBackstack) transaction.addToBackStack(null);
        // Allowing state loss lets fragments switch screens even after state was saved, at the
        // cost of the change possibly not surviving a restore.
        transaction.commitAllowingStateLoss();

        // the validate button is only displayed on the sign-in screen
        if (fragmentType == SIGNIN_FRAGMENT)
            displayValidateButton();
    }

    @Override
    public void setValidateButtonEnabled(boolean enabled) {
        validateButton.setEnabled(enabled);
    }

    @Override
    public void displayValidateButton() {
        validateButton.setVisibility(View.VISIBLE);
    }
    @Override
    public void hideValidateButton() {
        validateButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the progress button free what it holds once the activity is gone.
        if (validateButton instanceof CustomCircularProgressButton) {
            ((CustomCircularProgressButton) validateButton).release();
        }
    }
    //endregion

    //region LoginFragmentActivityInterface
    @Override
    public void hideValidateProgress(boolean success) {
        if (validateButton instanceof CustomCircularProgressButton) {
            ((CustomCircularProgressButton) validateButton).stopProgressAsChecked(success);
        }
    }

    @Override
    public void showValidateProgress() {
        if (validateButton instanceof CustomCircularProgressButton) {
            ((CustomCircularProgressButton) validateButton).startProgress();
        }
    }

    /**
     * Up press order: the fragment handles it first, then the back stack is popped; finish only
     * happens when the stack is empty. For example, after one replace with addToBackstack true, a
     * single up press returns to the previous screen.
     */
    private void onUpNavigationClicked() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!handleBackInFragment()) {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                finish();
            }
        }
    }

    private boolean handleBackInFragment() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);

        boolean handleBackEvent = false;
        // An empty container or a fragment that is not a LoginFragment yields false, leaving the
        // back event to the caller.
        if (currentFragment instanceof LoginFragment) {
            handleBackEvent = ((LoginFragment) currentFragment).handleBackEvent();
        }

        return handleBackEvent;
    }

    public void refreshNavigationIcon(boolean isPositive) {
        // Guards calls made before binding; isPositive true shows the power icon, false the back
        // arrow.
        if (toolbar != null) {
            if (isPositive) {
                toolbar.setNavigationIcon(R.drawable.ic_power_settings_new_white_24dp);
            } else {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            }
        }
    }
    // endregion

    @Override
    protected boolean isConnectedActivity() {
        return false;
    }
}
