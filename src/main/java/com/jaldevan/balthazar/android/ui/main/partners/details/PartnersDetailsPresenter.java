/*
 * Shows one sponsor's details and turns the user's contact actions into sponsor leads. The sponsor
 * either arrives ready-made or comes back from the datasource through onContentRetrieved. That
 * method sets up the view's buttons, sends analytics and checks school contact consent, then
 * starts a background load of the sponsor's events and lead state. Every contact action goes
 * through postSponsorForm. It stops if a lead already exists. Without consent it stores the
 * request until onSchoolContactAccepted. Otherwise doPostSponsorForm submits the form and shows a
 * confirmation dialog, and dismissing that dialog shows a toast and opens any queued chat app.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsConstants;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus.COMPLETED;
import static com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType.MESSENGER;
import static com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType.SPONSOR;
import static com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType.SPONSOR_BROCHURE;
import static com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType.WHATSAPP;

class PartnersDetailsPresenter extends BasePresenter<PartnersDetailsMvp.IView> implements PartnersDetailsMvp.IPresenter, ContentCallback<SponsorWithMedias> {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    private final ILoginDatasource loginDatasource;
    private final CounterManager counterManager;
    private final LocalNotificationsService localNotificationsService;
    /**
     * Stays null until a non-empty events list arrives; the content and events screens receive it
     * as it stands, so they can get null.
     */
    private List<EventWithLogo> sponsorEvents;
    private SponsorWithMedias sponsor;
    /**
     * Disposable of the background events load, stored in onSubscribe so releaseSubscription can
     * cancel it.
     */
    private Disposable subscription;
    /**
     * Consent flag, refreshed from loginDatasource in onContentRetrieved and postSponsorForm, and
     * set true in onSchoolContactAccepted.
     */
    private boolean isSchoolContactAccepted = false;

    /**
     * Source type of a contact request waiting for the consent dialog; while it is non-null,
     * confirming accepts consent and later posts this form.
     */
    private SponsorFormSourceType pendingConsentContactSourceType;
    /**
     * Messenger or WhatsApp chat to open only after the lead confirmation dialog is dismissed.
     */
    private SponsorFormSourceType pendingChatOpeningType;
    /**
     * True from showing the confirmation dialog until its dismissal, so the toast is shown once
     * per lead.
     */
    private boolean hasPendingToastToDisplay;
    /**
     * Written on the io thread by the events load and set true after a form is posted; it decides
     * whether the website button is shown.
     */
    private boolean hasLeads;
    private boolean isOxfordSponsorInfo;

    PartnersDetailsPresenter(IContentDatasource contentDatasource, ILoginDatasource loginDatasource, IAnalyticsManager analyticsManager,
                             CounterManager counterManager, LocalNotificationsService localNotificationsService) {

        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
        this.loginDatasource = loginDatasource;
        this.counterManager = counterManager;
        this.localNotificationsService = localNotificationsService;
    }

    @Override
    public void loadSponsor(String sponsorId, SponsorFormSourceType sourceType, SponsorWithMedias initialSponsor) {
        // A passed sponsor skips the datasource; otherwise the datasource answers through this
        // class's ContentCallback, onContentRetrieved.
        if (initialSponsor == null) {
            contentDatasource.getSponsorWithMedias(sponsorId, this);

        } else {
            onContentRetrieved(initialSponsor);
        }
    }

    @Override
    public void loadSingleSponsor() {
        // Only the first sponsor of the list is shown; a null or empty list leaves the view
        // untouched.
        List<SponsorWithMedias> sponsorsWithMedias = contentDatasource.getSponsortListWithMedias();
        if (sponsorsWithMedias != null && !sponsorsWithMedias.isEmpty()) {
            onContentRetrieved(sponsorsWithMedias.get(0));
        }
    }

    @Override
    public void onVideoContentImageClicked() {

        boolean isVideo = true;
        view.openPartnerContentScreen(this.sponsor, isVideo, sponsorEvents);
    }

    @Override
    public void onContentImageClicked() {

        boolean isVideo = false;
        view.openPartnerContentScreen(this.sponsor, isVideo, sponsorEvents);
    }

    @Override
    public void onButtonEventsClicked() {

        view.openPartnerEventsScreen(this.sponsor, sponsorEvents);
    }

    @Override
    public void onContentRetrieved(SponsorWithMedias result) {

        // A null result clears the stored sponsor and skips every view update below.
        this.sponsor = result;
        if (sponsor != null) {
            view.setContent(result);

            isButtonContactAvailable();

            // The website button may be shown here first and again later by
            // onSponsorEventsRetrieved.
            if (sponsor.sponsor().forceUrlDisplay()) {
                isOxfordSponsorInfo = isOxfordSponsorInfo();
                view.showButtonWebsite(sponsor.sponsor().url(), isOxfordSponsorInfo, sponsor.sponsor().displayUrlLabel());
            }

            loadSponsorEventsAndLeads();

            analyticsManager.sendPage(AnalyticsPage.PARTNER_DETAILS, sponsor.sponsor().title());

            isSchoolContactAccepted = SponsorUtils.isSchoolContactAccepted(loginDatasource);

            // Without consent, each sponsor view is counted and a local notification is scheduled.
            if (!isSchoolContactAccepted) {
                counterManager.profilingRGPDCounterManager().addSponsorViewWithoutSchoolContactAcceptance();
                localNotificationsService.scheduleLocalNotificationSponsorViewedWithoutContactAcceptance();
            }
        }
    }

    private void loadSponsorEventsAndLeads() {

        if (this.sponsor.sponsor().sponsorId() != null) {

            // Runs on the io thread: the lead check, the isOxfordSponsorInfo lookup and the events
            // query. It emits one list, then completes, and results are observed on the main
            // thread.
            Observable.create((ObservableOnSubscribe<List<EventWithLogo>>) emitter -> {

                hasLeads = contentDatasource.isSponsorWithLeadProgressions(sponsor.sponsor());
                isOxfordSponsorInfo = isOxfordSponsorInfo();
                List<EventWithLogo> result = contentDatasource.getEventsListBySponsorId(sponsor.sponsor().sponsorId(), true);

                emitter.onNext(result);
                emitter.onComplete();

            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<EventWithLogo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            subscription = d;
                        }

                        @Override
                        public void onNext(List<EventWithLogo> value) {
                            onSponsorEventsRetrieved(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors only release the subscription; the buttons stay as
                            // onContentRetrieved set them.
                            releaseSubscription();
                        }

                        @Override
                        public void onComplete() {
                            releaseSubscription();
                        }
                    });
        } else {
            // With no sponsorId there is no background work: the events button is hidden and the
            // website rule uses the current hasLeads.
            onSponsorEventsRetrieved(Collections.emptyList());
        }
    }

    private void onSponsorEventsRetrieved(List<EventWithLogo> result) {

        // The view may have been detached by the time the main-thread result arrives.
        if (view != null) {

            // Shown when forced, when a lead exists, or when the flavor cannot generate leads.
            // Example: forced false, hasLeads false, canGenerateLeads true keeps it hidden until a
            // form is posted.
            if (sponsor.sponsor().forceUrlDisplay() || hasLeads || !FlavorUtils.canGenerateLeads()) {
                view.showButtonWebsite(sponsor.sponsor().url(), isOxfordSponsorInfo, sponsor.sponsor().displayUrlLabel());
            }

            // An empty list hides the button and keeps any earlier sponsorEvents.
            if (result.isEmpty()) {
                view.hideButtonEvents();
            } else {
                sponsorEvents = result;
                view.showButtonEvents();
            }
        }
    }

    private boolean isOxfordSponsorInfo() {
        boolean result = false;
        String oxfordSponsorInfoId = contentDatasource.getAppConfigurations().oxfordSponsorinfoId();
        // True only when the configured id equals the sponsor id, ignoring case; any null gives
        // false.
        if (oxfordSponsorInfoId != null && sponsor != null && sponsor.sponsor() != null) {
            result = oxfordSponsorInfoId.equalsIgnoreCase(sponsor.sponsor().id());
        }
        return result;
    }

    private void isButtonContactAvailable() {

        // Call enabled or not ?
        if (!sponsor.sponsor().isCallEnabled()) {
            // The call button is only ever hidden here, never shown.
            view.hideButtonCall();
        }

        // Messenger / Whatsapp
        view.setContactChatUrls(sponsor.sponsor().messengerUrl(), sponsor.sponsor().whatsappUrl());

        // Brochure enabled or not ?
        if (sponsor.sponsor().isBrochureEnabled()) {
            view.showButtonBrochure();
        } else {
            view.hideButtonBrochure();
        }
    }

    @Override
    public void releaseSubscription() {
        // The guard makes repeated calls harmless; the field is nulled only after disposing.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public void onButtonContactBrochureClicked() {
        postSponsorForm(SPONSOR_BROCHURE);
    }

    @Override
    public void onSchoolContactAcceptanceFailedWithNetworkError() {

        AnalyticsUtils.trackRGPDPopinSchoolContactAcceptFailedWithNetworkError(analyticsManager);
    }

    @Override
    public void onConfirmContactButtonClicked() {

        AnalyticsUtils.trackRGPDPopinSchoolContactAccept(analyticsManager);

        // If a contact is actually waiting
        if (pendingConsentContactSourceType != null) {
            view.showProgressSchoolContactAcceptance();
            // The pending type stays set until onSchoolContactAccepted posts it or
            // onConfirmContactCanceled clears it.
            SponsorUtils.acceptSchoolContact(loginDatasource);
        }
    }

    @Override
    public void onSchoolContactAccepted() {

        isSchoolContactAccepted = true;

        // If a contact is actually waiting
        if (pendingConsentContactSourceType != null) {
            // Posts the request that waited for consent, then clears it so a second acceptance
            // cannot post it twice.
            doPostSponsorForm(pendingConsentContactSourceType, sponsor.sponsor());
            pendingConsentContactSourceType = null;
        }
    }

    @Override
    public void onConfirmContactCanceled() {

        pendingConsentContactSourceType = null;

        AnalyticsUtils.trackRGPDPopinSchoolContactRefuse(analyticsManager);
    }

    @Override
    public void onButtonEditProfilingClicked() {
        AnalyticsUtils.trackEditProfileAfterRGPDConsent(analyticsManager);
        view.openProfilingScreen();
    }

    @Override
    public void onButtonCallClicked() {

        view.showBeCalledOptions();
    }

    @Override
    public void onBeCalledOptionsClicked() {

        postSponsorForm(SPONSOR);
    }

    @Override
    public void onRequestAppointmentOptionClicked() {

        view.openAppointmentsPage(sponsor);
    }

    @Override
    public void onChatButtonClicked(SponsorFormSourceType sponsorFormSourceType) {

        Sponsor sponsor = this.sponsor.sponsor();

        // If no progression found (lead hasn't been generated yet)
        if (contentDatasource.getProgressionForSponsorForm(sponsor.linkedFormId(), sponsorFormSourceType, sponsor.id()) == null) {
            postSponsorForm(sponsorFormSourceType);

            // Else, open application
        } else {
            // Other source types that already have a progression do nothing here.
            if (MESSENGER == sponsorFormSourceType) {
                view.openMessengerApp();
            } else if (WHATSAPP == sponsorFormSourceType) {
                view.openWhatsAppApp();
            }
        }
    }

    /**
     * Post a sponsor's form.
     *
     * @param sponsorFormSourceType
     * @return true if user can directly open chat, false if we have to wait for school contact consent
     */
    private boolean postSponsorForm(SponsorFormSourceType sponsorFormSourceType) {

        // The click event is sent before any check, even when the lead was already sent or consent
        // is missing.
        if (MESSENGER == sponsorFormSourceType) {
            sendAnalyticsClickEvent(AnalyticsConstants.CONTACT_METHOD.MESSENGER);
        } else if (WHATSAPP == sponsorFormSourceType) {
            sendAnalyticsClickEvent(AnalyticsConstants.CONTACT_METHOD.WHATSAPP);
        } else if (SPONSOR_BROCHURE == sponsorFormSourceType) {
            sendAnalyticsClickEvent(AnalyticsConstants.CONTACT_METHOD.BROCHURE);
        } else if (SPONSOR == sponsorFormSourceType) {
            sendAnalyticsClickEvent(AnalyticsConstants.CONTACT_METHOD.CALL);
        }

        boolean openChat = false;
        Sponsor sponsor = this.sponsor.sponsor();

        // If no progression found (lead hasn't been generated yet)
        if (contentDatasource.getProgressionForSponsorForm(sponsor.linkedFormId(), sponsorFormSourceType, sponsor.id()) == null) {

            // If contact is accepted, generate the lead and save progression
            isSchoolContactAccepted = SponsorUtils.isSchoolContactAccepted(loginDatasource);
            // Consent is re-read from loginDatasource just above, so an acceptance made elsewhere
            // is picked up.
            if (isSchoolContactAccepted) {
                openChat = true;
                doPostSponsorForm(sponsorFormSourceType, sponsor);

                // Else display the dialog to ask the user to accept
            } else {
                // Stored for onConfirmContactButtonClicked and onSchoolContactAccepted to finish
                // the request.
                pendingConsentContactSourceType = sponsorFormSourceType;
                view.showMustAcceptSchoolContactDialog(sponsorFormSourceType);
            }

            // Else, lead has already been generated. Display message.
        } else {
            view.showLeadAlreadySentMessage(sponsorFormSourceType);
        }
        return openChat;
    }

    private void doPostSponsorForm(SponsorFormSourceType sponsorFormSourceType, Sponsor sponsor) {
        // The form is submitted with an empty values map and identified only by linked form id,
        // source type and sponsor id.
        HashMap<String, Object> formValues = new HashMap<>();
        contentDatasource.submitSponsorForm(sponsor.linkedFormId(), sponsorFormSourceType, sponsor.id(), formValues);
        // Marking it COMPLETED sends later clicks for this source type to the "already sent"
        // branches.
        contentDatasource.setNewSponsorFormProgression(sponsor.linkedFormId(), sponsorFormSourceType, sponsor.id(), COMPLETED);

        if (WHATSAPP == sponsorFormSourceType || MESSENGER == sponsorFormSourceType) {
            // The chat app is not opened yet; onShowLeadSentConfirmationDialogDismissed opens it.
            pendingChatOpeningType = sponsorFormSourceType;
        }

        onSendFormCompleted();

        // Display the website button
        hasLeads = true;
        // After any lead the website button is shown, whatever the forced-display flag.
        view.showButtonWebsite(this.sponsor.sponsor().url(), isOxfordSponsorInfo, this.sponsor.sponsor().displayUrlLabel());

        //Analytics sending
        if (SPONSOR_BROCHURE == sponsorFormSourceType) {
            AnalyticsUtils.trackSchoolContactLeadEvent(analyticsManager, this.sponsor.sponsor().title(), AnalyticsConstants.CONTACT_METHOD.BROCHURE);
        } else if (MESSENGER == sponsorFormSourceType) {
            AnalyticsUtils.trackSchoolContactLeadEvent(analyticsManager, this.sponsor.sponsor().title(), AnalyticsConstants.CONTACT_METHOD.MESSENGER);
        } else if (WHATSAPP == sponsorFormSourceType) {
            AnalyticsUtils.trackSchoolContactLeadEvent(analyticsManager, this.sponsor.sponsor().title(), AnalyticsConstants.CONTACT_METHOD.WHATSAPP);
        } else if (SPONSOR == sponsorFormSourceType) {
            AnalyticsUtils.trackSchoolContactLeadEvent(analyticsManager, this.sponsor.sponsor().title(), AnalyticsConstants.CONTACT_METHOD.CALL);
        }
    }

    private void onSendFormCompleted() {

        hasPendingToastToDisplay = true;
        view.showLeadSentConfirmationDialog();
    }

    @Override
    public void onLeadAppointmentSent(boolean sendCompleted) {

        // Appointment leads reuse the same dialog and toast but never queue a chat.
        hasPendingToastToDisplay = true;
        view.showLeadSentConfirmationDialog();
    }

    @Override
    public void onWebsiteButtonClicked() {

        if (sponsor != null && sponsor.sponsor() != null) {
            analyticsManager.sendPage(AnalyticsPage.PARTNER_WEBSITE_URL, sponsor.sponsor().title());
        }
    }

    @Override
    public void onShowLeadSentConfirmationDialogDismissed() {
        // The toast content depends on whether the sponsor is in the user's wished domain; the
        // flag reset below makes repeated dismissals show nothing.
        if (hasPendingToastToDisplay) {
            view.showToastMessage(SponsorUtils.isSponsorInUserWishedDomain(loginDatasource, sponsor.sponsor()));
        }
        hasPendingToastToDisplay = false;

        // Opens the chat queued by doPostSponsorForm once, then clears it.
        if (pendingChatOpeningType != null) {
            if (MESSENGER == pendingChatOpeningType) {
                view.openMessengerApp();
            } else if (WHATSAPP == pendingChatOpeningType) {
                view.openWhatsAppApp();
            }
            pendingChatOpeningType = null;
        }
    }

    private void sendAnalyticsClickEvent(AnalyticsConstants.CONTACT_METHOD contactMethod) {
        // Analytics are skipped when no sponsor is loaded.
        if (sponsor != null && sponsor.sponsor() != null) {
            AnalyticsUtils.trackSchoolContactClickEvent(analyticsManager, sponsor.sponsor().title(), contactMethod);
        }
    }

}
