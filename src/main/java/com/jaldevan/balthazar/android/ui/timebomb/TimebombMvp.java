package com.jaldevan.balthazar.android.ui.timebomb;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract of the timebomb screen: the presenter fills it from the timebomb of the app
 * configuration and answers its two buttons.
 */
interface TimebombMvp {

    interface IView extends Mvp.IView {
        void setupView(String imageUrl, String title, String description, boolean showContinueButton, boolean showUpdateButton);
        void closeScreen();
        void launchPlayStoreForUpdate(String playStoreUrl);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadData();
        void onContinueButtonClicked();
        void onUpdateButtonClicked();
    }
}
