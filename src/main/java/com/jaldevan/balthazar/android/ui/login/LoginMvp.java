package com.jaldevan.balthazar.android.ui.login;

import androidx.fragment.app.Fragment;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract of the login host screen: its fragments drive it, the presenter has nothing to load.
 */
interface LoginMvp {

    interface IView extends Mvp.IView {
        void setActivityTitle(String title);
        void replaceContainerFragment(Fragment fragment, boolean addToBackstack, boolean displayAnimation);
        void setValidateButtonEnabled(boolean enabled);
        void displayValidateButton();
        void hideValidateButton();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
    }
}
