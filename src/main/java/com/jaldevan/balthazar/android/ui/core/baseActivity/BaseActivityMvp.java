/*
 * Package-private contract between BaseMvpActivity and its own base presenter. The presenter side
 * receives dialog confirmations and Play Games sign-in choices. The view side shows the resulting
 * dialogs and navigates to main, level, trophy or welcome screens.
 */
package com.jaldevan.balthazar.android.ui.core.baseActivity;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface BaseActivityMvp {


    interface IPresenter extends Mvp.IPresenter<IView> {

        void onLevelUpDialogWithoutSyncContentConfirmed();

        void onTokenExpiredDialogConfirmed();

        void onDailyGoalDialogConfirmed();

        /**
         * rememberMyChoice is passed through from the BigDialogFragment listener in
         * BaseMvpActivity, along with the user's answer.
         */
        void onPlayGamesSignInConfirmed(boolean rememberMyChoice);

        void onPlayGamesSignInCanceled(boolean rememberMyChoice);

        void onLockedContentDialogPositiveButtonClicked();

        void onLockedContentDialogNegativeButtonClicked();

        /**
         * BaseMvpActivity calls this from onResume for connected activities and ignores the
         * returned value.
         */
        boolean checkPlayGamesReady();

    }

    interface IView extends Mvp.IView {

        void displayLevelUpDialogWithoutContentSync(String levelName);

        void displayDailyGoalCompletedDialog();

        void displayTokenExpiredDialog();

        void launchMainScreenAsNewNavigation();

        void launchUserLevelScreen();

        void launchUserLevelTrophiesScreen();

        void onPlayGameSignedIn();

        void onPlayGameNotSignedIn();

        void showPlayGamesDialog();

        void redirectToWelcomeScreen();


    }

}
