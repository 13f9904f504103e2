package com.jaldevan.balthazar.android.ui.main.games;

import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.games.IPlayGamesManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

/**
 * Shows the player when signed in to the games service, the sign-in proposal otherwise. With the
 * disabled games manager the user is never signed in.
 */
class PlayGamesPresenter extends BasePresenter<PlayGamesMvp.IView> implements PlayGamesMvp.IPresenter {

    private final IPlayGamesManager playGamesManager;
    private final IAnalyticsManager analyticsManager;

    PlayGamesPresenter(IPlayGamesManager playGamesManager, IAnalyticsManager analyticsManager) {
        this.playGamesManager = playGamesManager;
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void load() {
        if (view == null) {
            return;
        }
        if (playGamesManager.isPlayGameAvailable() && playGamesManager.isUserSignedIn()) {
            view.showAsLogged();
            view.showPlayerInfo();
        } else {
            view.showAsNotLogged();
        }
    }
}
