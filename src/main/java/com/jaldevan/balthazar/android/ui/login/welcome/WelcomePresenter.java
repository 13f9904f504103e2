/*
 * Handles welcome-screen actions. It reports the welcome page on creation, tracks sign-up clicks
 * and tutorial swipes, and asks the view to open the sign-up or sign-in screen.
 */
package com.jaldevan.balthazar.android.ui.login.welcome;

import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

class WelcomePresenter extends BasePresenter<WelcomeMvp.IView> implements WelcomeMvp.IPresenter {

    private IAnalyticsManager analyticsManager;

    WelcomePresenter(IAnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
        this.analyticsManager.sendPage(AnalyticsPage.WELCOME);
    }

    @Override
    public void onSignupButtonClicked() {
        AnalyticsUtils.trackWelcomeSignupEvent(analyticsManager);
        view.launchSignupScreen();
    }

    @Override
    public void onSigninButtonClicked() {
        // Unlike sign-up, sign-in opens its screen without sending any analytics event.
        view.launchSigninScreen();
    }

    @Override
    public void onPageSelected(int page) {
        // The page index is passed to analytics exactly as the pager gives it.
        AnalyticsUtils.trackTutorialSwiped(analyticsManager, page);
    }
}
