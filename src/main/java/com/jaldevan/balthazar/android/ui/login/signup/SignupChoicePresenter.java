/*
 * Records analytics for the start of signup by each method and reacts to login completion events
 * for the signup choice screen. Shared preferences are read once at construction to decide whether
 * this is a first-time signup, which selects first-signup or regular signup events. While a view
 * is attached, the presenter is registered with the login datasource. Completion events reach
 * onLoginCompleted through its EventBus @Subscribe method. Success leads to the main or profiling
 * screen; failure clears social sessions and shows the error.
 */
package com.jaldevan.balthazar.android.ui.login.signup;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.LoginMethod;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.LoginCompletedEvent;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.MultiAppUtils;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

class SignupChoicePresenter extends BasePresenter<SignupChoiceMvp.IView> implements SignupChoiceMvp.IPresenter {

    private final ILoginDatasource datasource;
    private final SharedPreferencesUtils sharedPreferenceUtils;
    /**
     * True when the home-displayed count read at construction is below 1; for example, a count of
     * 0 gives true and 1 or more gives false. It stays fixed for the presenter's lifetime.
     */
    private final boolean firstTimeSignup;
    private final IAnalyticsManager analyticsManager;
    private final IContentDatasource contentDatasource;

    SignupChoicePresenter(ILoginDatasource datasource, IAnalyticsManager analyticsManager, 
                          IContentDatasource contentDatasource, SharedPreferencesUtils sharedPrefUtils) {
        this.datasource = datasource;
        this.analyticsManager = analyticsManager;
        this.contentDatasource = contentDatasource;
        this.sharedPreferenceUtils = sharedPrefUtils;
        this.firstTimeSignup = sharedPrefUtils.getHomeDisplayedCount() < 1;
    }

    @Override
    public void attachView(SignupChoiceMvp.IView view) {
        super.attachView(view);
        // Registration follows attach and detach, so completion events are delivered to
        // onLoginCompleted only while a view is attached.
        datasource.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        datasource.unregister(this);
    }

    @Override
    public void onEmailButtonClicked() {
        if (firstTimeSignup) {
            AnalyticsUtils.trackFirstSignupStartEvent(analyticsManager, LoginMethod.EMAIL);
        }
        // Tracking happens before navigation, so the event is recorded even when the email screen
        // is shown right away.
        view.launchEmailSignupScreen();
    }

    @Override
    public void onFacebookButtonClicked() {
        // Only tracks; the fragment starts the Facebook flow through its social login presenter.
        if (firstTimeSignup) {
            AnalyticsUtils.trackFirstSignupStartEvent(analyticsManager, LoginMethod.FACEBOOK);
        }
    }

    @Override
    public void onGoogleButtonClicked() {
        if (firstTimeSignup) {
            AnalyticsUtils.trackFirstSignupStartEvent(analyticsManager, LoginMethod.GOOGLE);
        }
    }

    @Subscribe
    public void onLoginCompleted(LoginCompletedEvent event) {
        // Progress is hidden first for both outcomes.
        view.hideLoginProgressBar();
        if (event.isSuccessful()) {
            User user = event.user();
            if (firstTimeSignup) {
                AnalyticsUtils.trackFirstSignupFinishEvent(analyticsManager, event.loginMethod());
            } else {
                AnalyticsUtils.trackSignupEvent(analyticsManager, event.loginMethod());
            }
            Timber.d("onLoginCompleted: SUCCESS - %s", user);
            // Main screen only when profiling is already submitted, the content datasource reports
            // no multiple apps and the flavor is not cahier; for example, every cahier build goes
            // to profiling.
            if (user.isProfilingSubmitted() && !MultiAppUtils.hasMultipApps(contentDatasource) && !FlavorUtils.isAppCahier()) {
                view.launchMainScreen();
            } else {
                view.launchProfilingScreen();
            }
        } else {
            // Debugging
            Timber.d("onLoginCompleted: FAILURE - %s", event.error());

            // Clear session
            view.logoutFromSocialSdks();

            // Display error to user
            view.displayLoginError(event.error());
        }
    }
}
