/*
 * Contract between the profile fragment and its presenter. The presenter calls IView to fill the
 * screen and to navigate, and the fragment reports loads, clicks and dialog answers through
 * IPresenter.
 */
package com.jaldevan.balthazar.android.ui.profile;

import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface UserProfileFragmentMvp {
    interface IView extends Mvp.IView {

        /**
         * userName is shown as the name text beside the subtitle, and resId is the image resource
         * used for the user icon.
         */
        void setUserMainInfos(String userName, String subtitle, int resId);

        void displayUserInfosSection();

        void hideUserInfosSection();

        void setUserProfileFields(List<Pair<String, String>> fields);

        void displayEditProfileWarningDialog();

        void launchProfilingScreen();

        void launchEditUserScreen();

        void displayLogoutWarningDialog();

        void redirectToWelcomeScreen();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadUser();

        void onEditUserProfileInfosButtonClicked();

        void onConfirmEditProfileWarningDialog();

        void onLogoutButtonClicked();

        void onConfirmLogoutWarningDialog();

        void onCancelLogoutWarningDialog();

        void onEditUserClicked();

        void onCancelEditProfileWarningDialog();
    }
}
