/*
 * Declares the contract between the child-account switcher screen and its presenter: IView lists
 * what the presenter may ask the screen to show, and IPresenter lists the loads and user actions
 * the screen reports back.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher;

import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface SwitchChildAccountMvp {

    interface IView extends Mvp.IView {

        void displayChildAccounts(List<User> users, User defaultSelectedAccount);

        void showProgress();

        void hideProgress();

        void displayLoginProgressbar();

        void hideLoginProgressbar();

        void displayEmptyView();

        void displayErrorPopin(com.jaldevan.balthazar.android.core.model.error.Error error);

        void openAddChildAccountPage();

        void displayLogoutWarningDialog();

        void redirectToWelcomeScreen();

    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        /**
         * A null newChildIdToSelect lets the presenter fall back to the logged-in user, and then
         * to the first account.
         */
        void loadData(boolean isEditMode, String newChildIdToSelect);

        void onChildAccountClicked(User user);

        void onAddAccountClicked();

        void onLogoutClicked();

        void onConfirmLogoutWarningDialog();

        void onCancelLogoutWarningDialog();

    }


}
