/*
 * Contract between a social-login screen and its presenter: the presenter reacts to the Facebook
 * and Google buttons and asks the view to launch each provider's login. Activity results come back
 * through the dispatch methods (Google gets only the data intent), and the presenter reports
 * progress or a provider-specific error.
 */
package com.jaldevan.balthazar.android.ui.login;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.Collection;

public interface SocialLoginMvp {

    interface IView extends Mvp.IView {
        void launchFacebookLogin(Collection<String> readPermissions);
        void launchGoogleLogin(GoogleApiClient googleApiClient);
        void displayLoginProgressBar();
        void displayGoogleLoginError();
        void displayFacebookLoginError();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void onFacebookLoginButtonClicked();
        void onGoogleLoginButtonClicked();
        void dispatchFacebookActivityResult(int requestCode, int resultCode, Intent data);
        void dispatchGoogleActivityResult(Intent data);
        void logoutFromSocialSdks();
    }
}
