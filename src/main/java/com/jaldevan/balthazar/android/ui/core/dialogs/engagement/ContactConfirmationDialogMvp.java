package com.jaldevan.balthazar.android.ui.core.dialogs.engagement;

import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.Date;

/**
 * Confirmation shown before a school is contacted: it lists the member's details sent with the
 * request and lets them be edited.
 */
interface ContactConfirmationDialogMvp {

    interface IView extends Mvp.IView {
        void displayName(String firstName, String lastName, Date birthdate, String email);

        /**
         * Each pair is (label, value).
         */
        void displayPersonalInfo(Pair<String, String> country, Pair<String, String> zip, Pair<String, String> phone, Pair<String, String> gender);

        void openEditPersonalInfoDialog();

        void openEditProfileNamePage();

        void dismissDialog();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadData();

        void onPositiveButtonClicked();

        void onNegativeButtonClicked();

        void onDialogCancelled();

        void onEditNameClicked();

        void onUserNameChanged();
    }
}
