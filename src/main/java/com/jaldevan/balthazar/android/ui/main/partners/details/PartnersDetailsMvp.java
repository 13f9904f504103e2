/*
 * Defines the contract between the partner detail screen and its presenter. The presenter loads a
 * sponsor and turns user actions into calls on the view. The view renders the sponsor, shows or
 * hides its buttons, and opens other screens. Both sides extend the shared partner-contact
 * contract, and the view also takes part in sponsor form redirects.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.BasePartnerContactMvp;

import java.util.List;

interface PartnersDetailsMvp {
  /**
   * Besides rendering, the view must meet the partner-contact view contract and the sponsor form
   * redirect contract, so one screen serves all three.
   */
  interface IView extends BasePartnerContactMvp.IView, ISponsorFormRedirectView {

    void setContent(@NonNull SponsorWithMedias sponsor);

    /**
     * Either chat URL may be null, as the annotations declare.
     */
    void setContactChatUrls(@Nullable String messengerIntentUrl, @Nullable String whatsAppIntentUrl);

    void openAppointmentsPage(@NonNull SponsorWithMedias sponsor);

    /**
     * The flag chooses the videos page over the other content page, and the related events are
     * passed along with the sponsor.
     */
    void openPartnerContentScreen(@NonNull SponsorWithMedias sponsor, boolean openVideosContentPage, List<EventWithLogo> relatedSponsorEvents);

    void openPartnerEventsScreen(@NonNull SponsorWithMedias sponsor, @NonNull List<EventWithLogo> relatedSponsorEvents);

    void showToastMessage(boolean initNotificationsSuccess);

    void showButtonBrochure();

    void hideButtonBrochure();

    void showButtonEvents();

    void hideButtonEvents();

    void openMessengerApp();

    void openWhatsAppApp();

    void showButtonWebsite(String sponsorId, boolean openExternalUrl, String title);

    void openProfilingScreen();

    void showLeadAlreadySentMessage(@NonNull SponsorFormSourceType sourceType);

    void hideButtonCall();

    void showBeCalledOptions();
  }

  /**
   * The base presenter is parameterised with this IView, so the presenter only ever talks to this
   * view type.
   */
  interface IPresenter extends BasePartnerContactMvp.IPresenter<IView> {
    void loadSingleSponsor();

    /**
     * The id and source type are required; an already loaded sponsor may be passed in, or null.
     */
    void loadSponsor(@NonNull String sponsorId, @NonNull SponsorFormSourceType sourceType, @Nullable SponsorWithMedias sponsor);

    void onContentImageClicked();

    void onVideoContentImageClicked();

    void onButtonEventsClicked();

    void onButtonContactBrochureClicked();

    void onButtonCallClicked();

    /**
     * Chat actions share one entry point, and the source type says which chat was picked.
     */
    void onChatButtonClicked(@NonNull SponsorFormSourceType chatType);

    void releaseSubscription();

    void onWebsiteButtonClicked();

    void onLeadAppointmentSent(boolean sendAnotherDemand);

    void onBeCalledOptionsClicked();

    void onButtonEditProfilingClicked();

    void onRequestAppointmentOptionClicked();
  }
}
