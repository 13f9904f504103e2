/*
 * Sign-in screen that shows email and password fields, forwards their changes to a SigninPresenter
 * and displays whatever the presenter decides. Field edits reach the presenter through
 * FieldsValueChangedListener, which updates its stored credentials and toggles the host's validate
 * button. The host's validate click comes back through onValidateButtonClicked. The presenter then
 * calls the SigninMvp.IView methods here to show progress, show errors in a dialog, or open the
 * forgotten-password, main or profiling screen. Views are bound in onCreateView and released in
 * onDestroyView, and the host activity, which must implement LoginFragmentActivityInterface, is
 * held only from onAttach to onDetach.
 */
package com.jaldevan.balthazar.android.ui.login.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldPasswordType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldTextType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.OnValueChangedListener;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.login.LoginFragment;
import com.jaldevan.balthazar.android.ui.login.LoginFragmentActivityInterface;
import com.jaldevan.balthazar.android.ui.login.SocialLoginMvp;
import com.jaldevan.balthazar.android.ui.login.password.ForgottenPasswordFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.utils.ErrorUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * Implements presenter callbacks, the host's fragment contract and the social-login view; the
 * social launch and logout callbacks are empty here, while the two social error callbacks still
 * show dialogs.
 */
public class SigninFragment extends MvpFragment<SigninMvp.IPresenter>
        implements SigninMvp.IView, LoginFragment, SocialLoginMvp.IView {

    /**
     * Filled by ButterKnife in onCreateView and reset to null on unbind, so these four views are
     * usable only between onCreateView and onDestroyView.
     */
    @BindView(R.id.signin_email_edittext)
    BalthazarFormFieldTextType emailFormFieldView;

    @BindView(R.id.signin_password_edittext)
    BalthazarFormFieldPasswordType passwordFormFieldView;

    @BindView(R.id.btn_forgotten_password)
    TextView btnForgottenPassword;

    @BindView(R.id.txt_infos)
    TextView txtSocialLoginRemovedInfo;

    /**
     * Host callbacks; non-null only between onAttach and onDetach, so every view method that uses
     * it assumes the fragment is attached.
     */
    private LoginFragmentActivityInterface activityInterface;
    private Unbinder unbinder;


    /**
     * Attaches an empty Bundle, so getArguments() returns a non-null bundle with no keys.
     */
    public static SigninFragment newInstance() {
        Bundle args = new Bundle();

        SigninFragment signinFragment = new SigninFragment();
        signinFragment.setArguments(args);
        return signinFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initEditTexts reads this.presenter, so the presenter must already exist when the view is
        // created.
        this.initEditTexts();

        // The info text is made visible only for these three flavors; otherwise it keeps the
        // visibility set in the layout.
        if (FlavorUtils.isAppMain() || FlavorUtils.isAppCahier() || FlavorUtils.isAppBilanCompetences()){
            txtSocialLoginRemovedInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; nulling the unbinder afterwards matters because a second
        // unbind on the same binding throws IllegalStateException.
        this.unbinder.unbind();
        this.unbinder = null;
    }

    @Override
    protected SigninMvp.IPresenter createPresenter() {
        // The presenter's dependencies are built from the current context, which is null if the
        // fragment is not attached.
        Context context = getContext();
        return new SigninPresenter(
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

        // Fails fast with ClassCastException when the host lacks the interface, rather than
        // failing at the first callback.
        if (!(context instanceof LoginFragmentActivityInterface)) {
            throw new ClassCastException(context.toString() + " must implement LoginFragmentActivityInterface");
        }

        this.activityInterface = (LoginFragmentActivityInterface) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_signin, container, false);
        // The Unbinder is kept so onDestroyView can release the bindings.
        this.unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title is set here, after the host activity has finished its own creation.
        this.activityInterface.setActivityTitle(getString(R.string.signInScreen_navbar_title));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activityInterface = null;
    }


    /**
     * Click handler for the forgotten-password link; the presenter decides to open the screen and
     * supplies the email.
     */
    private void onForgottenPasswordButtonClicked() {
        this.presenter.onForgottenPasswordButtonClicked();
    }


    /* SigninMvp.IView */

    @Override
    public void prefillEmail(@NonNull String email) {
        // Called by the presenter on attach with the last email used.
        emailFormFieldView.setValue(FormFieldValueString.create(email));
    }

    @Override
    public void launchFacebookLogin(Collection<String> permissions) {
        // Login with Facebook has been removed
    }

    @Override
    public void launchGoogleLogin(GoogleApiClient googleApiClient) {
        // Login with Google has been removed
    }

    @Override
    public void logoutFromSocialSdks() {
        // Social login has been removed
    }

    @Override
    public void displayFacebookLoginError() {
        // Both social errors reuse one format string, filled with the provider's display name, and
        // show it in the shared error dialog.
        this.displayDialogError(getString(R.string.signInScreen_social_connect_error_text, getString(R.string.signInScreen_facebook_text)));
    }

    @Override
    public void displayGoogleLoginError() {
        this.displayDialogError(getString(R.string.signInScreen_social_connect_error_text, getString(R.string.signInScreen_google_text)));
    }

    @Override
    public void launchForgottenPasswordScreen(String email) {
        ForgottenPasswordFragment forgottenPasswordFragment = ForgottenPasswordFragment.newInstance(email);
        // Replaces the login container with the forgotten-password screen, passing the presenter's
        // current email, which may be null if nothing was entered or prefilled.
        this.activityInterface.replaceContainerFragment(forgottenPasswordFragment, true, true);
    }

    @Override
    public void setValidateButtonEnabled(boolean enabled) {
        // Forwarded to the host, which owns the validate button; the presenter calls this after
        // each field change.
        this.activityInterface.setValidateButtonEnabled(enabled);
    }

    @Override
    public void displayLoginProgressBar() {
        this.activityInterface.showValidateProgress();
    }

    @Override
    public void hideLoginProgressBar(boolean isLoginSuccessful) {
        this.activityInterface.hideValidateProgress(isLoginSuccessful);
    }

    @Override
    public void launchMainScreen() {
        // Starts the main screen without finishing this activity, unlike launchProfilingScreen.
        Intent mainIntent = MainActivity.getHomeStartingIntentAsNewNavigation(getContext());
        startActivity(mainIntent);
    }

    @Override
    public void launchProfilingScreen() {
        Intent profilingIntent = LoginActivity.getProfilingStartingIntent(getContext());
        startActivity(profilingIntent);
        // Finishing the login activity means back does not return to sign-in once profiling has
        // started.
        getActivity().finish();
    }

    @Override
    public void displayLoginError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        // ErrorUtils turns the error model into the text shown in the dialog.
        this.displayDialogError(ErrorUtils.getErrorMessage(getContext(), error));
    }


    /* LoginFragment */

    @Override
    public void onValidateButtonClicked() {
        // The host owns the validate button and routes its click here.
        this.presenter.onValidateButtonClicked();
    }

    @Override
    public boolean handleBackEvent() {
        // Always false: this screen does no back handling of its own.
        return false;
    }


    /* Utils */

    private void initEditTexts() {
        emailFormFieldView.setLabel(getString(R.string.signInScreen_email_label_text));
        emailFormFieldView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Each listener carries a tag for the field it watches, so one listener class can feed
        // both presenter setters.
        emailFormFieldView.setOnValueChangedListener(new FieldsValueChangedListener(this.presenter, FieldsValueChangedListener.EMAIL_EDITTEXT));

        passwordFormFieldView.setLabel(getString(R.string.signInScreen_password_label_text));
        btnForgottenPassword.setOnClickListener(view -> onForgottenPasswordButtonClicked());
        passwordFormFieldView.setOnValueChangedListener(new FieldsValueChangedListener(this.presenter, FieldsValueChangedListener.PASSWORD_EDITTEXT));

        // Pushes values already in the fields, such as a prefilled or restored email, so the
        // presenter's stored credentials and the button state match the screen; a value that is
        // not a String is skipped.
        Object valueEmail = emailFormFieldView.getValue().value();
        if (valueEmail instanceof String) {
            this.presenter.onEmailEditTextChanged((String) valueEmail);
        }

        Object valuePass = passwordFormFieldView.getValue().value();
        if (valuePass instanceof String) {
            this.presenter.onPasswordEditTextChanged((String) valuePass);
        }
    }

    private void displayDialogError(String errorText) {
        SimpleDialogFragment simpleDialogFragment = SimpleDialogFragment.newInstance(getString(R.string.common_errorView_title_text), errorText);
        // Each call builds a new dialog and shows it under a fixed tag.
        simpleDialogFragment.show(getFragmentManager(), "SimpleDialogFragment");
    }

    /**
     * Static, so it holds no reference to the fragment, and the presenter is held weakly, so a
     * field view does not keep the presenter in memory; once the presenter is collected, changes
     * are dropped.
     */
    private static class FieldsValueChangedListener implements OnValueChangedListener {

        /**
         * Tags passed at construction to choose which presenter setter receives the value.
         */
        private static final int EMAIL_EDITTEXT = 0;
        private static final int PASSWORD_EDITTEXT = 1;

        private final WeakReference<SigninMvp.IPresenter> presenterWeak;
        private final int watchedEditText;

        private FieldsValueChangedListener(SigninMvp.IPresenter presenter, @WatchedEditText int watchedEditText) {
            this.presenterWeak = new WeakReference<>(presenter);
            this.watchedEditText = watchedEditText;
        }

        @Override
        public void onValueChanged(View view, FormFieldValue fieldValue) {
            SigninMvp.IPresenter presenter = this.presenterWeak.get();
            if (presenter != null) {
                Object value = fieldValue.value();
                // Only String values are forwarded, and other value types are ignored; a
                // watchedEditText other than the two constants matches no case and does nothing.
                if (value instanceof String) {
                    String valueStr = (String) value;
                    switch (this.watchedEditText) {
                        case EMAIL_EDITTEXT: {
                            presenter.onEmailEditTextChanged(valueStr);
                            break;
                        }
                        case PASSWORD_EDITTEXT: {
                            presenter.onPasswordEditTextChanged(valueStr);
                            break;
                        }
                    }
                }
            }

        }

        @Override
        public void onFocusChanged(View view, boolean hasFocus) {

        }

        /**
         * Source-only annotation that lets lint limit the constructor argument to the two
         * constants; it has no runtime effect.
         */
        @IntDef({EMAIL_EDITTEXT, PASSWORD_EDITTEXT})
        @Retention(RetentionPolicy.SOURCE)
        public @interface WatchedEditText {
        }
    }
}
