/*
 * Contract between the partner-contact screens and their presenters for the school-contact consent
 * flow. The view opens the consent dialog, its progress state and the lead-sent dialog. The
 * presenter receives the button clicks, success, network failure and dismissal.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact;

import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

public interface BasePartnerContactMvp {

    /**
     * Also redirects to sponsor forms through ISponsorFormRedirectView, so every contact screen
     * can do both.
     */
    interface IView extends Mvp.IView, ISponsorFormRedirectView {
        void showMustAcceptSchoolContactDialog(SponsorFormSourceType formSourceType);

        void showLeadSentConfirmationDialog();

        void showProgressSchoolContactAcceptance();
    }

    interface IPresenter<T extends Mvp.IView> extends Mvp.IPresenter<T> {
        void onConfirmContactButtonClicked();

        void onConfirmContactCanceled();

        void onSchoolContactAccepted();

        void onSchoolContactAcceptanceFailedWithNetworkError();

        void onShowLeadSentConfirmationDialogDismissed();
    }
}
