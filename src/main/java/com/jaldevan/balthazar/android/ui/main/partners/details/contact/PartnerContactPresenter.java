/*
 * Decides which contact cards (brochure, call, appointments, chat) the screen shows for one
 * sponsor, and handles taps on them by submitting a sponsor form per source type, gated by
 * school-contact consent. loadData must run first, because the handlers read the sponsor it
 * stores. A tap with no recorded progression either submits at once when consent is already given,
 * or stores the source type and asks the view for a consent dialog; the consent callbacks later
 * submit or discard that pending tap. After a submission the matching button becomes a "more info"
 * link or the chat app opens, and a confirmation dialog follows whose dismissal may show a toast.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsConstants;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormAppointmentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.util.HashMap;
import java.util.Map;

@Deprecated
class PartnerContactPresenter extends BasePresenter<PartnerContactMvp.IView> implements PartnerContactMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private final ILoginDatasource loginDatasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * Set only by loadData; every tap handler dereferences it, so a tap before loadData throws a
     * NullPointerException.
     */
    private SponsorWithMedias sponsor;

    /**
     * Source type of the tap waiting for consent; null means nothing is pending. It is set only
     * when consent is missing and cleared on acceptance or cancel.
     */
    private SponsorFormSourceType pendingConsentContactSourceType;
    private boolean isSchoolContactAccepted;
    /**
     * Set when a form is sent and read once when the confirmation dialog is dismissed.
     */
    private boolean hasPendingToastToDisplay;

    PartnerContactPresenter(IContentDatasource contentDatasource, ILoginDatasource loginDatasource,
                            IAnalyticsManager analyticsManager) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
        this.loginDatasource = loginDatasource;
    }

    @Override
    public void loadData(SponsorWithMedias sponsor) {
        this.sponsor = sponsor;

        analyticsManager.sendPage(AnalyticsPage.PARTNER_CONTACT, sponsor.sponsor().title());

        // A recorded progression for this form, source type and sponsor means the brochure was
        // already requested, so the button links to the sponsor URL instead.
        if (! sponsor.sponsor().isBrochureEnabled()) {
            view.hideCardBrochure();
        } else {
            SponsorFormProgression progression = contentDatasource.getProgressionForSponsorForm(sponsor.sponsor().linkedFormId(),
                    SponsorFormSourceType.SPONSOR_BROCHURE, sponsor.sponsor().id());
            if (progression != null) {
                view.setButtonBrochureAsMoreInfo(sponsor.sponsor().url());
            } else {
                view.showButtonBrochure();
            }
        }

        // With calls disabled, all three call-related cards go. Otherwise loadAppointments hides
        // one of the two appointment cards depending on the saved dates.
        if (! sponsor.sponsor().isCallEnabled()) {
            view.hideCardCall();
            view.hideCardEditAppointments();
            view.hideCardRequestAppointments();
        } else {
            SponsorFormProgression progression = contentDatasource.getProgressionForSponsorForm(sponsor.sponsor().linkedFormId(),
                    SponsorFormSourceType.SPONSOR, sponsor.sponsor().id());
            if (progression != null) {
                view.setButtonCallAsMoreInfo(sponsor.sponsor().url());
            } else {
                view.showButtonCall();
            }
            loadAppointments();
        }

        // The chat card is hidden only when both URLs are empty. Otherwise both are passed on,
        // even if one of them is empty.
        if (TextUtils.isEmpty(sponsor.sponsor().whatsappUrl()) && TextUtils.isEmpty(sponsor.sponsor().messengerUrl())) {
            view.hideCardChat();
        } else {
            view.setContactChatUrls(sponsor.sponsor().messengerUrl(), sponsor.sponsor().whatsappUrl());
        }
    }

    @Override
    public void onButtonBrochureClicked() {
        postSponsorForm(SponsorFormSourceType.SPONSOR_BROCHURE);
    }


    @Override
    public void onButtonCallClicked() {
        postSponsorForm(SponsorFormSourceType.SPONSOR);
    }

    @Override
    public void onButtonAppointmentsClicked() {
        view.openAppointmentsFormScreen(sponsor);
    }

    @Override
    public void onChatButtonClicked(SponsorFormSourceType sourceType) {
        Sponsor sponsor = this.sponsor.sponsor();
        SponsorFormProgression progression = contentDatasource.getProgressionForSponsorForm(sponsor.linkedFormId(), sourceType, sponsor.id());
        // Chat that was already requested opens the app directly. The postSponsorForm call below
        // then only logs the click and returns false, because the progression is non-null. On a
        // first tap, the app opens only after submission, in refreshAfterPostSponsorForm.
        if (progression != null) {
            if (SponsorFormSourceType.MESSENGER == sourceType) {
                view.openMessengerApp();
            } else if (SponsorFormSourceType.WHATSAPP == sourceType) {
                view.openWhatsAppApp();
            }
        }
        postSponsorForm(sourceType, progression);
    }

    private boolean postSponsorForm(SponsorFormSourceType sourceType) {
        Sponsor sponsor = this.sponsor.sponsor();
        SponsorFormProgression progression = contentDatasource.getProgressionForSponsorForm(sponsor.linkedFormId(), sourceType, sponsor.id());
        return postSponsorForm(sourceType, progression);
    }

    /**
     * The parameter shadows the field of the same name; the field is written only when consent is
     * missing.
     */
    private boolean postSponsorForm(SponsorFormSourceType pendingConsentContactSourceType,
                                    @Nullable SponsorFormProgression progression) {
        // Click analytics fire on every tap, whether or not a form ends up being submitted.
        if (SponsorFormSourceType.MESSENGER == pendingConsentContactSourceType) {
            sendAnalyticsClickEvent(AnalyticsConstants.CONTACT_METHOD.MESSENGER);
        } else if (SponsorFormSourceType.WHATSAPP == pendingConsentContactSourceType) {
            sendAnalyticsClickEvent(AnalyticsConstants.CONTACT_METHOD.WHATSAPP);
        } else if (SponsorFormSourceType.SPONSOR_BROCHURE == pendingConsentContactSourceType) {
            sendAnalyticsClickEvent(AnalyticsConstants.CONTACT_METHOD.BROCHURE);
        } else if (SponsorFormSourceType.SPONSOR == pendingConsentContactSourceType) {
            sendAnalyticsClickEvent(AnalyticsConstants.CONTACT_METHOD.CALL);
        }

        // With an existing progression nothing is submitted. Example: a second brochure tap logs a
        // BROCHURE click and returns false.
        if (progression == null) {
            isSchoolContactAccepted = SponsorUtils.isSchoolContactAccepted(loginDatasource);
            if (isSchoolContactAccepted) {
                return doPostSponsorForm(pendingConsentContactSourceType, sponsor.sponsor());
            } else {
                this.pendingConsentContactSourceType = pendingConsentContactSourceType;
                view.showMustAcceptSchoolContactDialog(pendingConsentContactSourceType);
            }
        }

        // False covers both "already done" and "waiting for consent"; only an immediate submission
        // returns true.
        return false;
    }

    private boolean doPostSponsorForm(SponsorFormSourceType sourceType, Sponsor sponsor) {
        // The submission carries an empty response map: no answers, just the form, source type and
        // sponsor ids.
        Map<String, Object> formResponseBundle = new HashMap<>();

        contentDatasource.submitSponsorForm(sponsor.linkedFormId(), sourceType, sponsor.id(), formResponseBundle);
        // Records completion under the same form, source type and sponsor key that loadData and
        // the tap handlers look up.
        contentDatasource.setNewSponsorFormProgression(sponsor.linkedFormId(), sourceType, sponsor.id(),
                SponsorFormProgressionStatus.COMPLETED);

        // The button or app update happens before the confirmation dialog is requested.
        refreshAfterPostSponsorForm(sourceType);
        this.onSendFormCompleted();

        return true;
    }

    /**
     * Lead event, sent after an actual submission, as opposed to the click event below, which is
     * sent on every tap; both are skipped when no sponsor is loaded.
     */
    private void sendAnalyticsEvent(AnalyticsConstants.CONTACT_METHOD contactMethod) {
        if (sponsor != null && sponsor.sponsor() != null) {
            AnalyticsUtils.trackSchoolContactLeadEvent(analyticsManager, sponsor.sponsor().title(), contactMethod);
        }
    }

    private void sendAnalyticsClickEvent(AnalyticsConstants.CONTACT_METHOD contactMethod) {
        if (sponsor != null && sponsor.sponsor() != null) {
            AnalyticsUtils.trackSchoolContactClickEvent(analyticsManager, sponsor.sponsor().title(), contactMethod);
        }
    }

    @Override
    public void onConfirmContactButtonClicked() {
        AnalyticsUtils.trackRGPDPopinSchoolContactAccept(analyticsManager);
        // Consent is recorded only when a tap is waiting for it; the pending form itself is
        // submitted later, in onSchoolContactAccepted.
        if (pendingConsentContactSourceType != null) {
            view.showProgressSchoolContactAcceptance();
            SponsorUtils.acceptSchoolContact(loginDatasource);
        }
    }

    @Override
    public void onSchoolContactAccepted() {
        isSchoolContactAccepted = true;
        // The pending type is cleared after submitting, so a repeated acceptance callback does not
        // submit again.
        if (pendingConsentContactSourceType != null) {
            doPostSponsorForm(pendingConsentContactSourceType, sponsor.sponsor());
            pendingConsentContactSourceType = null;
        }
    }

    @Override
    public void onConfirmContactCanceled() {
        // Dropping the pending type means a later acceptance submits nothing for this tap.
        pendingConsentContactSourceType = null;
        AnalyticsUtils.trackRGPDPopinSchoolContactRefuse(analyticsManager);
    }

    private void refreshAfterPostSponsorForm(SponsorFormSourceType sourceType) {
        // Chat sources open their app; brochure and call switch their button to the sponsor URL,
        // matching the state loadData shows once a progression exists.
        if (SponsorFormSourceType.MESSENGER == sourceType) {
            sendAnalyticsEvent(AnalyticsConstants.CONTACT_METHOD.MESSENGER);
            view.openMessengerApp();
        } else if (SponsorFormSourceType.WHATSAPP == sourceType) {
            sendAnalyticsEvent(AnalyticsConstants.CONTACT_METHOD.WHATSAPP);
            view.openWhatsAppApp();
        } else if (SponsorFormSourceType.SPONSOR_BROCHURE == sourceType) {
            sendAnalyticsEvent(AnalyticsConstants.CONTACT_METHOD.BROCHURE);
            view.setButtonBrochureAsMoreInfo(sponsor.sponsor().url());
        } else if (SponsorFormSourceType.SPONSOR == sourceType) {
            sendAnalyticsEvent(AnalyticsConstants.CONTACT_METHOD.CALL);
            view.setButtonCallAsMoreInfo(sponsor.sponsor().url());
        }
    }

    @Override
    public void onButtonEditProfilingClicked() {
        AnalyticsUtils.trackEditProfileAfterRGPDConsent(analyticsManager);
        view.openProfilingScreen();
    }

    /**
     * Called after every direct form submission. Example: a sponsor outside the user's wished
     * domains sets the flag to true, so a toast follows the dialog.
     */
    public void onSendFormCompleted() {
        // Display Toast if sponsor which is contacting is not one of the wishes schools
        hasPendingToastToDisplay = !SponsorUtils.isSponsorInUserWishedDomain(loginDatasource, sponsor.sponsor());

        view.showLeadSentConfirmationDialog();
    }

    @Override
    public void onShowLeadSentConfirmationDialogDismissed() {
        if (hasPendingToastToDisplay) {
            view.showToastMessage(false);
        }
        // Reset even when no toast was due, so each dialog shows at most one toast.
        hasPendingToastToDisplay = false;
    }

    @Override
    public void onSchoolContactAcceptanceFailedWithNetworkError() {
        AnalyticsUtils.trackRGPDPopinSchoolContactAcceptFailedWithNetworkError(analyticsManager);
    }

    @Override
    public void onLeadAppointmentSent(boolean sent) {
        // Appointment leads set the flag from the send result instead: sent=false leads to a toast
        // after the dialog, sent=true leads to none.
        hasPendingToastToDisplay = !sent;
        view.showLeadSentConfirmationDialog();
    }

    @Override
    public void loadAppointments() {
        SponsorFormAppointmentProgression progression = contentDatasource.getProgressionForSponsorFormAppointments(sponsor.sponsor().linkedFormId(),
                SponsorFormSourceType.SPONSOR_APPOINTMENTS, sponsor.sponsor().id());
        // Saved, non-empty dates show the edit card with those dates and hide the request card. No
        // progression, or an empty list, hides the edit card. Each call therefore hides one of the
        // two cards.
        if (progression != null && !progression.appointmentDates().isEmpty()) {
            view.showWithAppointments(progression.appointmentDates());
            view.hideCardRequestAppointments();
        } else {
            view.hideCardEditAppointments();
        }
    }
}
