/*
 * Shows the signup-method choice screen and forwards its Facebook, Google and email button taps to
 * a SignupChoicePresenter, which records analytics and handles email navigation. Facebook and
 * Google taps also go to a separate social login presenter. On the cahier flavor, each choice
 * first opens a terms dialog and continues only through the dialog listener. The host activity
 * must implement LoginFragmentActivityInterface. It is captured in onAttach, used to set the title
 * and hide the validate button once the activity exists, and used to swap in SignupFragment for
 * email signup. Presenter callbacks then show or hide a tagged progress dialog, show error
 * dialogs, or start the main or profiling screen.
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
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.dialogs.ProgressDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.dialogs.CGUDialogFragment;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.login.LoginFragment;
import com.jaldevan.balthazar.android.ui.login.LoginFragmentActivityInterface;
import com.jaldevan.balthazar.android.ui.login.SocialLoginMvp;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.profile.edit.EditUserActivity;
import com.jaldevan.balthazar.android.utils.ErrorUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import java.util.Collection;

/**
 *
 * This screen allow user to choise between :
 *  - Facebook signup
 *  - Google signup
 *  - Email signup
 *
 *
 */
@Deprecated
public class SignupChoiceFragment extends MvpFragment<SignupChoiceMvp.IPresenter> implements SignupChoiceMvp.IView, LoginFragment, SocialLoginMvp.IView {

    /**
     * Host activity callbacks, set in onAttach and cleared in onDetach, so title, validate button
     * and fragment replacement calls work only between those two points.
     */
    private LoginFragmentActivityInterface activityInterface;
    /**
     * Presenter for Facebook and Google login, attached to this view in onViewCreated, detached in
     * onDestroyView and released in onDestroy.
     */
    private SocialLoginMvp.IPresenter socialLoginPresenter;

    /**
     * Title label, given flavor-specific text in onViewCreated and filled by the generated binding
     * class.
     */
    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.txt_description)
    TextView txtDescription;

    /**
     * Handle returned by ButterKnife.bind in onCreateView; unbinding it in onDestroyView clears
     * the bound fields and button listeners.
     */
    private Unbinder unbinder;

    /**
     * Attaches an empty arguments bundle so getArguments() returns a bundle rather than null after
     * creation.
     */
    public static SignupChoiceFragment newInstance() {
        Bundle arguments = new Bundle();
        SignupChoiceFragment fragment = new SignupChoiceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public SignupChoiceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The null check lets the view be created without a social presenter; when one exists,
        // attaching here pairs with the detach in onDestroyView, so it never keeps a destroyed
        // view.
        if (socialLoginPresenter != null) {
            socialLoginPresenter.attachView(this);
        }

        // Only the cahier flavor overrides the layout's title and description; other flavors keep
        // the texts set in the layout.
        if (FlavorUtils.isAppCahier()) {
            txtTitle.setText(R.string.cahier_signUpMethodScreen_title);
            txtDescription.setText(R.string.cahier_signUpMethodScreen_text);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding a second time throws IllegalStateException, so the handle is dropped right
        // after use.
        unbinder.unbind();
        unbinder = null;

        if (socialLoginPresenter != null) {
            socialLoginPresenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        socialLoginPresenter = null;
    }

    @Override
    protected SignupChoiceMvp.IPresenter createPresenter() {
        // The login, analytics and content datasources and the shared preferences helper are all
        // resolved from this fragment's context.
        Context context = getContext();
        return new SignupChoicePresenter(
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context),
                DatasourceFactory.contentDatasource(context),
                SharedPreferencesUtils.getInstance(context)
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host lacks the interface, because title, validate button and
        // fragment replacement all go through it.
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
        View rootView = inflater.inflate(R.layout.fragment_signup_choice, container, false);
        // Binding fills txtTitle and txtDescription and wires the three signup buttons to their
        // click handlers.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists. The navbar shows the signup title, and the validate
        // button is hidden because this screen moves on through its own buttons.
        activityInterface.setActivityTitle(getString(R.string.signUpScreen_navbar_title));
        activityInterface.hideValidateButton();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityInterface = null;
    }

    @OnClick(R.id.signup_facebook_button)
    public void onFacebookButtonClicked() {
        // Analytics run before the terms dialog, so the signup start is tracked even if the user
        // never validates the terms.
        presenter.onFacebookButtonClicked();

        if (FlavorUtils.isAppCahier()) {
            showCGUDialog(new CGUDialogFragment.CGUDialogFragmentListener() {
                @Override
                public void onValideButtonClicked() {
                    socialLoginPresenter.onFacebookLoginButtonClicked();
                }
            });
        } else {
            socialLoginPresenter.onFacebookLoginButtonClicked();
        }
    }

    @OnClick(R.id.signup_google_button)
    public void onGoogleButtonClicked() {
        // Same order as the Facebook path: track first, then start Google login directly or after
        // the terms dialog.
        presenter.onGoogleButtonClicked();

        if (FlavorUtils.isAppCahier()) {
            showCGUDialog(new CGUDialogFragment.CGUDialogFragmentListener() {
                @Override
                public void onValideButtonClicked() {
                    socialLoginPresenter.onGoogleLoginButtonClicked();
                }
            });
        } else {
            socialLoginPresenter.onGoogleLoginButtonClicked();
        }
    }

    @OnClick(R.id.signup_mail_button)
    public void onEmailButtonClicked() {
        // The email path has no separate analytics call; presenter.onEmailButtonClicked both
        // tracks and navigates, so on the cahier flavor tracking waits until the terms dialog is
        // validated.
        if (FlavorUtils.isAppCahier()) {
            showCGUDialog(new CGUDialogFragment.CGUDialogFragmentListener() {
                @Override
                public void onValideButtonClicked() {
                    presenter.onEmailButtonClicked();
                }
            });
        } else {
            presenter.onEmailButtonClicked();
        }
    }

    /**
     * Shows the terms dialog tagged with its class's simple name; the listener's
     * onValideButtonClicked is what continues the chosen signup path.
     */
    public void showCGUDialog(CGUDialogFragment.CGUDialogFragmentListener pListener) {
        CGUDialogFragment dialogFragment = CGUDialogFragment.newInstance();
        dialogFragment.setListener(pListener);
        dialogFragment.show(getFragmentManager(), CGUDialogFragment.class.getSimpleName());
    }

    @Override
    public void launchFacebookLogin(Collection<String> permissions) {
        // Unused
    }

    @Override
    public void launchGoogleLogin(GoogleApiClient googleApiClient) {
        // Unused
    }

    @Override
    public void onValidateButtonClicked() {
        // Unused
    }

    @Override
    public void launchEmailSignupScreen() {
        // Reached from presenter.onEmailButtonClicked; replaces this screen in the login container
        // with a new SignupFragment.
        activityInterface.replaceContainerFragment(SignupFragment.newInstance(), true, true);
    }

    @Override
    public void hideLoginProgressBar() {
        // Looks the dialog up by the tag used in displayLoginProgressBar; the instanceof check
        // also covers a missing dialog, since null fails it.
        Fragment progressDialogFragment = getFragmentManager().findFragmentByTag("ProgressDialogFragment");
        if (progressDialogFragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) progressDialogFragment).dismiss();
        }
    }

    @Override
    public void logoutFromSocialSdks() {
        // Delegates to the social presenter so Facebook or Google sessions are cleared after a
        // failed login.
        socialLoginPresenter.logoutFromSocialSdks();
    }

    @Override
    public void displayLoginError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        String errorMessage = ErrorUtils.getErrorMessage(getContext(), error);
        displayDialogError(errorMessage);
    }

    @Override
    public void launchMainScreen() {
        Intent intent = MainActivity.getHomeStartingIntentAsNewNavigation(getContext());
        startActivity(intent);
    }

    @Override
    public void launchProfilingScreen() {
        // Launch the first time profiling dialog
        if (FlavorUtils.isAppCahier()) {
            // Cahier flavor opens the user editor and finishes the login activity, so back does
            // not return here; other flavors start LoginActivity's first-profiling intent and keep
            // this activity.
            Intent intent = EditUserActivity.getStartingIntent(getContext(), false);
            startActivity(intent);
            getActivity().finish();
        } else {
            Intent intent = LoginActivity.getFirstProfilingStartingIntent(getContext());
            startActivity(intent);
        }
    }

    @Override
    public void displayLoginProgressBar() {
        Fragment progressDialogFragment = getFragmentManager().findFragmentByTag("ProgressDialogFragment");
        // At most one progress dialog is shown; a new one is created only when none with this tag
        // exists yet.
        if (progressDialogFragment == null) {
            ProgressDialogFragment.newInstance(getString(R.string.common_loading_text)).show(getFragmentManager(), "ProgressDialogFragment");
        }
    }

    @Override
    public void displayFacebookLoginError() {
        // Both social errors share one message template, filled with the network's display name.
        String errorMessage = getString(R.string.signInScreen_social_connect_error_text, getString(R.string.signInScreen_facebook_text));
        displayDialogError(errorMessage);
    }

    @Override
    public void displayGoogleLoginError() {
        String errorMessage = getString(R.string.signInScreen_social_connect_error_text, getString(R.string.signInScreen_google_text));
        displayDialogError(errorMessage);
    }

    private void displayDialogError(String errorMessage) {
        // Shared by the login and social error paths: a simple dialog with the common error title.
        String errorTitle = getString(R.string.common_errorView_title_text);
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(errorTitle, errorMessage);
        dialog.show(getFragmentManager(), "SimpleDialogFragment");
    }

    /**
     *
     * @return true if event is consumed or false if not
     */
    @Override
    public boolean handleBackEvent() {
        // Back presses are never consumed, so back navigation is left to the host.
        return false;
    }
}
