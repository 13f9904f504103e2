/*
 * Shows the appointment dates already booked with a sponsor and submits newly chosen dates.
 * loadData stores the sponsor that every later handler reads, and it asks the view to list any
 * dates saved from an earlier submission. Validating sends the dates at once if school contact is
 * already accepted. Otherwise the dates are parked in the two pending fields while the view asks
 * for consent, and onSchoolContactAccepted replays the submission once consent arrives. Each
 * successful submission ends the screen through onSendFormCompleted.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.appointments;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormAppointmentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.util.HashMap;
import java.util.List;

class PartnerContactAppointmentsPresenter extends BasePresenter<PartnerContactAppointmentsMvp.IView> implements PartnerContactAppointmentsMvp.IPresenter {
    private final IAnalyticsManager analyticsManager;
    private final IContentDatasource contentDatasource;
    /**
     * Set from the login datasource on each validate and forced to true on acceptance;
     * onSendFormCompleted passes it to the view, so it stays false if neither has happened.
     */
    private boolean isSchoolContactAccepted;
    private final ILoginDatasource loginDatasource;
    /**
     * Dates chosen before consent was given, held until onSchoolContactAccepted submits them and
     * clears them.
     */
    private List<SponsorAppointmentDate> pendingAppointmentsDate;
    /**
     * Non-null only while a consent dialog opened by validation is pending;
     * onConfirmContactButtonClicked and onSchoolContactAccepted act only while it is set.
     */
    private SponsorFormSourceType pendingConsentContactSourceType;
    /**
     * Set by loadData, which must run before validation or acceptance because both read it without
     * a null check.
     */
    private SponsorWithMedias sponsor;

    PartnerContactAppointmentsPresenter(IContentDatasource contentDatasource, ILoginDatasource loginDatasource, IAnalyticsManager analyticsManager) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
        this.loginDatasource = loginDatasource;
    }

    /**
     * Analytics use the sponsor title as the page label, then the saved progression decides which
     * layout the view shows.
     */
    @Override
    public void loadData(SponsorWithMedias sponsor) {
        this.sponsor = sponsor;
        this.analyticsManager.sendPage(AnalyticsPage.PARTNER_CONTACT_APPOINTMENT, sponsor.sponsor().title());
        AnalyticsUtils.trackOpenApppointment(this.analyticsManager, sponsor.sponsor().title());
        refreshAppointments(sponsor);
    }

    /**
     * The accept event is tracked on every click, but the acceptance request is only sent when a
     * submission is waiting for consent.
     */
    @Override
    public void onConfirmContactButtonClicked() {
        AnalyticsUtils.trackRGPDPopinSchoolContactAccept(this.analyticsManager);
        if (this.pendingConsentContactSourceType != null) {
            this.view.showProgressSchoolContactAcceptance();
            SponsorUtils.acceptSchoolContact(this.loginDatasource);
        }
    }

    /**
     * Replays the parked submission only when it came from this screen's appointment flow, then
     * clears both pending fields so it cannot be sent twice.
     */
    @Override
    public void onSchoolContactAccepted() {
        this.isSchoolContactAccepted = true;
        if (SponsorFormSourceType.SPONSOR_APPOINTMENTS == this.pendingConsentContactSourceType) {
            doPostSponsorFormAppointment(SponsorFormSourceType.SPONSOR_APPOINTMENTS, this.sponsor.sponsor(), this.pendingAppointmentsDate);
            this.pendingConsentContactSourceType = null;
            this.pendingAppointmentsDate = null;
        }
    }

    /**
     * Clearing the source type is enough to keep a later acceptance from replaying the submission.
     */
    @Override
    public void onConfirmContactCanceled() {
        this.pendingConsentContactSourceType = null;
        AnalyticsUtils.trackRGPDPopinSchoolContactRefuse(this.analyticsManager);
    }

    @Override
    public void onSchoolContactAcceptanceFailedWithNetworkError() {
        AnalyticsUtils.trackRGPDPopinSchoolContactAcceptFailedWithNetworkError(this.analyticsManager);
    }

    /**
     * The view receives whether contact was accepted and whether the sponsor is in the user's
     * wished domain, both checked at call time.
     */
    @Override
    public void onSendFormCompleted() {
        this.view.finishScreen(this.isSchoolContactAccepted, SponsorUtils.isSponsorInUserWishedDomain(this.loginDatasource, this.sponsor.sponsor()));
    }

    /**
     * Returns true when the dates were sent now and false when they wait for consent. Example:
     * with consent already given and two dates, they are submitted, tracked with a count of 2, and
     * the screen finishes.
     */
    @Override
    public boolean onButtonValidateAppointmentClicked(List<SponsorAppointmentDate> appointmentsDate) {
        this.isSchoolContactAccepted = SponsorUtils.isSchoolContactAccepted(this.loginDatasource);
        if (this.isSchoolContactAccepted) {
            return doPostSponsorFormAppointment(SponsorFormSourceType.SPONSOR_APPOINTMENTS, this.sponsor.sponsor(), appointmentsDate);
        }
        // Keep the chosen dates until the user accepts to be contacted
        this.pendingConsentContactSourceType = SponsorFormSourceType.SPONSOR_APPOINTMENTS;
        this.pendingAppointmentsDate = appointmentsDate;
        this.view.showMustAcceptSchoolContactDialog(SponsorFormSourceType.SPONSOR_APPOINTMENTS);
        return false;
    }

    @Override
    public void onShowLeadSentConfirmationDialogDismissed() {
    }

    /**
     * Sends the dates with an empty field-value map, then stores a COMPLETED progression carrying
     * the same dates so refreshAppointments lists them on the next load. Always returns true.
     */
    private boolean doPostSponsorFormAppointment(SponsorFormSourceType sourceType, Sponsor sponsor, List<SponsorAppointmentDate> appointmentDates) {
        this.contentDatasource.submitSponsorFormAppointment(sponsor.linkedFormId(), sourceType, sponsor.id(), new HashMap(), appointmentDates);
        this.contentDatasource.setNewSponsorFormAppointmentProgression(sponsor.linkedFormId(), sourceType, sponsor.id(), SponsorFormProgressionStatus.COMPLETED, appointmentDates);
        AnalyticsUtils.trackConfirmCall(this.analyticsManager, sponsor.title(), appointmentDates.size());
        onSendFormCompleted();
        return true;
    }

    /**
     * Looks up the progression by the sponsor's linked form id, the appointment source type and
     * the sponsor id; a null result or an empty date list both lead to the no-appointment layout.
     */
    private void refreshAppointments(SponsorWithMedias sponsor) {
        SponsorFormAppointmentProgression appointmentProgression = this.contentDatasource.getProgressionForSponsorFormAppointments(sponsor.sponsor().linkedFormId(), SponsorFormSourceType.SPONSOR_APPOINTMENTS, sponsor.sponsor().id());
        if (appointmentProgression != null && !appointmentProgression.appointmentDates().isEmpty()) {
            this.view.showWithAppointments(appointmentProgression.appointmentDates());
        } else {
            this.view.showWithNoAppointments();
        }
    }
}
