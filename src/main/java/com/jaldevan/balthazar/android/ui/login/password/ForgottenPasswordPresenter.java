package com.jaldevan.balthazar.android.ui.login.password;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.PostForgotPasswordCompletedEvent;
import com.jaldevan.balthazar.android.core.utils.ValidatorUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Enables the validate button only for a well-formed email, sends the reset request through the
 * login datasource and shows its result, which comes back as a PostForgotPasswordCompletedEvent.
 */
class ForgottenPasswordPresenter extends BasePresenter<ForgottenPasswordMvp.IView> implements ForgottenPasswordMvp.IPresenter {

    private final ILoginDatasource datasource;
    private final IAnalyticsManager analyticsManager;

    ForgottenPasswordPresenter(ILoginDatasource datasource, IAnalyticsManager analyticsManager) {
        this.datasource = datasource;
        this.analyticsManager = analyticsManager;
    }

    /* BasePresenter */

    @Override
    public void attachView(ForgottenPasswordMvp.IView view) {
        super.attachView(view);
        // The request result is only received while a view can show it.
        datasource.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        datasource.unregister(this);
    }

    /* ForgottenPasswordMvp.IPresenter */

    @Override
    public void onEmailEditTextChanged(String email) {
        if (view != null) {
            view.setValidateButtonEnabled(ValidatorUtils.validateEmail(email));
        }
    }

    @Override
    public void onValidateButtonClicked(String email) {
        // The button is only enabled for a valid email, but a click racing an edit is checked
        // again here.
        if (!ValidatorUtils.validateEmail(email)) {
            if (view != null) {
                view.setValidateButtonEnabled(false);
            }
            return;
        }
        if (view != null) {
            view.displayProgressbarDialog();
        }
        datasource.postForgotPassword(email.trim());
    }

    /* Events */

    @Subscribe
    public void onPostForgotPasswordCompleted(PostForgotPasswordCompletedEvent event) {
        if (view == null) {
            return;
        }
        view.hideProgressbarDialog(event.isSuccessful());
        if (event.isSuccessful()) {
            analyticsManager.sendAction(AnalyticsAction.SUCCESSFULLY_SUBMIT_PASSWORD_FORGOTTEN, null);
            view.displayForgottenPasswordMessage();
        } else {
            Timber.d("onPostForgotPasswordCompleted: FAILURE - %s", event.error());
            view.displayError(event.error());
        }
    }
}
