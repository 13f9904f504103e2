package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * First rating question: does the member enjoy the app? Yes leads to the positive follow-up, no to
 * the negative one.
 */
interface RatingDialogMvp {

    interface IView extends Mvp.IView {
        void displayPositiveFeedbackDialog();

        void displayNegativeFeedbackDialog();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }
}
