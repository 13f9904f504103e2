package com.jaldevan.balthazar.android.ui.main.games;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the games screen and its presenter: the screen shows the sign-in proposal or
 * the signed-in player, as the presenter finds the games service.
 */
interface PlayGamesMvp {

    interface IView extends Mvp.IView {

        void showAsNotLogged();

        void showAsLogged();

        void showPlayerInfo();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        /**
         * Reads the sign-in state again; called on every resume.
         */
        void load();
    }
}
