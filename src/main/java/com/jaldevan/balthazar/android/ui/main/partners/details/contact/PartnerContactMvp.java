/*
 * Declares the presenter and view contracts for a deprecated sponsor contact screen. The presenter
 * receives the sponsor and the user's taps and drives the view only through these show, hide, set
 * and open calls. Both contracts extend shared partner-contact base contracts, and the view also
 * takes the sponsor-form redirect contract.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;

import java.util.List;

@Deprecated
interface PartnerContactMvp {

    interface IPresenter extends BasePartnerContactMvp.IPresenter<PartnerContactMvp.IView> {

        void loadData(SponsorWithMedias sponsor);

        void onButtonBrochureClicked();

        void onButtonCallClicked();

        void onButtonAppointmentsClicked();

        void onChatButtonClicked(SponsorFormSourceType formSourceType);

        void onButtonEditProfilingClicked();

        /**
         * The flag says whether the appointment lead went out; the presenter uses it to decide
         * whether a toast follows the confirmation dialog.
         */
        void onLeadAppointmentSent(boolean success);

        void loadAppointments();
    }

    interface IView extends BasePartnerContactMvp.IView, ISponsorFormRedirectView {

        void hideCardBrochure();

        /**
         * Passing a URL turns the brochure button into a link to that address instead of a form
         * trigger.
         */
        void setButtonBrochureAsMoreInfo(String url);

        void showButtonBrochure();

        void hideCardCall();

        void hideCardEditAppointments();

        void hideCardRequestAppointments();

        void openAppointmentsFormScreen(SponsorWithMedias sponsorWithMedias);

        void setButtonCallAsMoreInfo(String url);

        void showButtonCall();

        void hideCardChat();

        /**
         * Either URL may be null when the sponsor offers only one chat channel.
         */
        void setContactChatUrls(@Nullable String messengerUrl, @Nullable String whatsappUrl);

        void openMessengerApp();

        void openWhatsAppApp();

        void openProfilingScreen();

        void showToastMessage(boolean success);

        void showWithAppointments(List<SponsorAppointmentDate> appointments);
    }
}
