package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Follow-up for members who enjoy the app: rate it on the store, later, or never.
 */
interface PositiveFeedbackDialogMvp {

    interface IView extends Mvp.IView {
        void launchApplicationStorePage();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void onPositiveButtonClicked();

        void onNotNowButtonClicked();

        void onDontAskAgainClicked();

        void onDialogCancelled();
    }
}
