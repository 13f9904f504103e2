/*
 * Defines the contract between the school basket screen and its presenter. The view reports list
 * clicks, selection, confirmation and close events to the presenter, and the presenter answers
 * with loading, content, dialog and close calls on the view. When school contact is not yet
 * accepted, the exchange runs onSponsorsSelected, showConfirmContactDialog,
 * onConfirmContactButtonClicked, showProgressSchoolContactAcceptance, onSchoolContactAccepted and
 * finally onSponsorSelectionSent.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.util.SparseArray;

import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface SchoolBasketFormMvp {

    interface IView extends Mvp.IView {
        void closeScreen();
        /**
         * The list mixes domain name strings, used as headers, with the sponsors under them; the
         * presenter passes null after a loading error.
         */
        void onDataRetrieved(List<Object> partners);
        void displayProgressBar();
        void displayErrorView();
        void displayContentList();
        void onSponsorSelectionSent();
        void onSponsorClicked(int position);
        void showConfirmContactDialog();
        void showProgressSchoolContactAcceptance();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadData();
        void releaseSubscription();
        void onSponsorClicked(int position, SponsorWithMedias sponsor);
        /**
         * The ids go to synchronization, while the extras drive per-sponsor analytics and form
         * progression.
         */
        void sendIds(List<String> ids, SparseArray<SponsorWithMedias> extras);
        void onSponsorsSelected(List<String> ids, SparseArray<SponsorWithMedias> extras);
        void onConfirmContactButtonClicked();
        void onSchoolContactAccepted();
        void onConfirmContactCanceled();
        void onCloseClicked();
    }
}
