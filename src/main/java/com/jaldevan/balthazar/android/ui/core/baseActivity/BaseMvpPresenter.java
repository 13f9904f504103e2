/*
 * Relays event-bus events to the attached view as dialogs, and turns the view's dialog and Play
 * Games callbacks into calls on the login datasource and the Play Games manager. The presenter is
 * subscribed to the default EventBus only between attachView and detachView, so events posted
 * while no view is attached are not delivered here. Token expiry ends in a logout followed by a
 * redirect, while the daily-goal and level-up dialogs lead to the level screens.
 */
package com.jaldevan.balthazar.android.ui.core.baseActivity;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.IStaticContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.DailyGoalCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.TokenExpiredErrorEvent;
import com.jaldevan.balthazar.android.core.datasources.events.UserLevelUpEvent;
import com.jaldevan.balthazar.android.core.games.IPlayGamesManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter shared by base activities: relays token-expiry, daily-goal and level-up events to the
 * view and handles the common dialog and Play Games callbacks.
 */
class BaseMvpPresenter extends BasePresenter<BaseActivityMvp.IView> implements BaseActivityMvp.IPresenter {

    private final IStaticContentSynchronizationDatasource synchronizationDatasource;
    private final ILoginDatasource loginDatasource;
    private final IPlayGamesManager playGamesManager;

    BaseMvpPresenter(IStaticContentSynchronizationDatasource synchronizationDatasource,
                     ILoginDatasource loginDatasource, IPlayGamesManager playGamesManager) {
        this.synchronizationDatasource = synchronizationDatasource;
        this.loginDatasource = loginDatasource;
        this.playGamesManager = playGamesManager;
    }

    @Override
    public void attachView(BaseActivityMvp.IView mvpView) {
        super.attachView(mvpView);
        // Registration comes after super.attachView, so the subscriber methods below, which call
        // view with no null check, only receive events once the attach step has run.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Each attachView must be paired with this call, because EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the default EventBus thread mode, these handlers run on whichever thread posted the
     * event, so the view's dialog calls run on that thread.
     */
    @Subscribe
    public void onTokenExpired(TokenExpiredErrorEvent event) {
        view.displayTokenExpiredDialog();
    }

    @Subscribe
    public void onDailyGoalCompleted(DailyGoalCompletedEvent event) {
        view.displayDailyGoalCompletedDialog();
    }

    @Subscribe
    public void onUserLevelUp(UserLevelUpEvent event) {
        view.displayLevelUpDialogWithoutContentSync(event.getLevelTitle());
    }

    @Override
    public void onLevelUpDialogWithoutSyncContentConfirmed() {
        view.launchUserLevelTrophiesScreen();
    }

    @Override
    public void onDailyGoalDialogConfirmed() {
        view.launchUserLevelScreen();
    }

    @Override
    public void onTokenExpiredDialogConfirmed() {
        // Logout runs before the redirect, so the session is already cleared when the welcome
        // screen is shown.
        loginDatasource.logout();
        view.redirectToWelcomeScreen();
    }

    /**
     * The locked-content dialog buttons trigger no action in this presenter.
     */
    @Override
    public void onLockedContentDialogPositiveButtonClicked() {
    }

    @Override
    public void onLockedContentDialogNegativeButtonClicked() {
    }

    @Override
    public boolean checkPlayGamesReady() {
        // Returns true only when Play Games is available and the user is signed in. If it is
        // available but the user is not signed in, the view is told and false is returned. If it
        // is unavailable, the view gets no callback at all.
        if (playGamesManager.isPlayGameAvailable()) {
            if (playGamesManager.isUserSignedIn()) {
                view.onPlayGameSignedIn();
                return true;
            } else {
                view.onPlayGameNotSignedIn();
            }
        }
        return false;
    }

    @Override
    public void onPlayGamesSignInConfirmed(boolean dontAskAgain) {
        // Confirming and cancelling behave the same here: each only stores the never-ask flag when
        // it is checked, and neither starts a sign-in.
        if (dontAskAgain) {
            playGamesManager.setSignInDialogNeverAskAgain();
        }
    }

    @Override
    public void onPlayGamesSignInCanceled(boolean dontAskAgain) {
        if (dontAskAgain) {
            playGamesManager.setSignInDialogNeverAskAgain();
        }
    }
}
