package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Follow-up for members who do not enjoy the app: offers to write to the team.
 */
interface NegativeFeedbackDialogMvp {

    interface IView extends Mvp.IView {
        /**
         * Opens the mail composer; the argument is the address to write to, empty to let the
         * member choose it.
         */
        void launchWriteEmailScreen(String mailSubject);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();

        void onDialogCancelled();
    }
}
