/*
 * Holds the sign-in form state and decides what the sign-in view shows. Field changes store the
 * email and password and re-run validation to enable or disable the validate button, and a
 * validate click starts an email login on the login datasource. The presenter registers with that
 * datasource in attachView and unregisters in detachView. The result arrives as a
 * LoginCompletedEvent in onLoginCompleted, which picks the main screen, the profiling screen or an
 * error dialog.
 */
package com.jaldevan.balthazar.android.ui.login.signin;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.LoginCompletedEvent;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.core.utils.ValidatorUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

class SigninPresenter extends BasePresenter<SigninMvp.IView> implements SigninMvp.IPresenter {

    private final ILoginDatasource datasource;
    private final IAnalyticsManager analyticsManager;
    private final IContentDatasource contentDatasource;
    private final SharedPreferencesUtils sharedPreferenceUtils;

    private String email;
    private String password;


    public SigninPresenter(ILoginDatasource userDatasource, IAnalyticsManager analyticsManager, IContentDatasource contentDatasource, SharedPreferencesUtils sharedPreferenceUtils) {
        this.datasource = userDatasource;
        this.analyticsManager = analyticsManager;
        this.contentDatasource = contentDatasource;
        // The login page view is recorded as soon as the presenter is built, once per presenter
        // instance.
        this.analyticsManager.sendPage(AnalyticsPage.LOGIN);
        this.sharedPreferenceUtils = sharedPreferenceUtils;
    }


    /* BasePresenter */

    @Override
    public void attachView(SigninMvp.IView view) {
        super.attachView(view);
        this.datasource.register(this);

        // The last email used is restored into both the presenter's state and the field, so
        // forgotten-password receives it even before the user types.
        String lastUserConnected = sharedPreferenceUtils.getLastUserEmailUsed();
        if (!TextUtils.isEmpty(lastUserConnected)) {
            if (view != null) {
                this.email = lastUserConnected;
                this.view.prefillEmail(lastUserConnected);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Undoes the registration made in attachView.
        this.datasource.unregister(this);
    }


    /* SigninMvp.IPresenter */

    @Override
    public void onForgottenPasswordButtonClicked() {
        if (this.view != null) {
            this.view.launchForgottenPasswordScreen(this.email);
        }
    }

    @Override
    public void onValidateButtonClicked() {
        // No validation or null check here: the form check only drives the button's enabled state,
        // and the view is assumed attached.
        this.view.displayLoginProgressBar();
        this.datasource.loginWithEmail(this.email, this.password);
    }

    @Override
    public void onEmailEditTextChanged(String emailEdittextValue) {
        this.email = emailEdittextValue;
        this.refreshValidateButtonState();
    }

    @Override
    public void onPasswordEditTextChanged(String passwordEdittextValue) {
        this.password = passwordEdittextValue;
        this.refreshValidateButtonState();
    }


    /* Utils */

    private boolean validateForm() {
        // Both checks must pass, and the password check runs only when the email check passes.
        return this.validateEmail(this.email)
                && this.validatePassword(this.password);
    }

    private boolean validateEmail(String email) {
        return ValidatorUtils.validateEmail(email);
    }

    private boolean validatePassword(String password) {
        return ValidatorUtils.validateNotEmpty(password);
    }

    private void refreshValidateButtonState() {
        boolean isFormValid = this.validateForm();
        // Validation runs even without a view, but the result is pushed only when one is attached.
        if (this.view != null) {
            this.view.setValidateButtonEnabled(isFormValid);
        }
    }


    /* Events */

    @Subscribe
    public void onLoginCompleted(LoginCompletedEvent event) {
        // The progress indicator is hidden first in both outcomes, and the success flag is passed
        // along.
        this.view.hideLoginProgressBar(event.isSuccessful());

        if (event.isSuccessful()) {
            User user = event.user();

            // track login events to Analytics
            AnalyticsUtils.trackLoginEvent(this.analyticsManager, event.loginMethod());
            Timber.d("onLoginCompleted: SUCCESS - %s", user);

            // The main screen opens only when all four hold: profiling submitted, not the
            // isAppCahier flavor, profile ready and bundle mode off; for example, a submitted,
            // ready profile with bundle mode on still goes to profiling.
            if (user.isProfilingSubmitted() && !FlavorUtils.isAppCahier() && event.isProfileReady() && !this.contentDatasource.isBundleModeEnabled()) {
                this.view.launchMainScreen();

            } else {
                this.view.launchProfilingScreen();
            }

        } else {
            Timber.d("onLoginCompleted: FAILURE - %s", event.error());
            // The event's error model is passed unchanged to the view, which turns it into dialog
            // text.
            this.view.displayLoginError(event.error());
        }
    }

}
