/*
 * Runs the event details screen. loadEvent fetches an event, and onGetEventCompleted caches it,
 * fills the view and, when the flavor can generate leads, looks up the sponsor and the form
 * progression. The cached event and sponsor are state that the click handlers read later, so those
 * handlers expect the event to have loaded first. The register action does one of three things: it
 * opens the event URL when the form is already COMPLETED, it submits an empty sponsor form when
 * school contact is accepted, or it asks the view to request that acceptance.
 * onSchoolContactAccepted resumes the submission, and the confirmation toast waits until the
 * lead-sent dialog is dismissed.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.events.Address;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.contentCallback.EventCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.EventCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class EventsDetailsPresenter extends BasePresenter<EventsDetailsMvp.IView> implements EventsDetailsMvp.IPresenter,
                                                                                             EventCallbackCaller {
    /**
     * Supplies events, sponsors and form progressions, and also receives submitted forms and new
     * progressions.
     */
    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * Only handed to SponsorUtils, to read and to record the user's acceptance of school contact.
     */
    private final ILoginDatasource loginDataSource;

    /**
     * Set only by onGetEventCompleted for a non-null event. Several handlers dereference it
     * without a check, so they must only run after an event has loaded.
     */
    private EventWithLogo event;
    /**
     * Set only in onGetEventCompleted under the lead-generation flavor, and only when the event
     * has a linked form id. Otherwise it stays null and is passed to the analytics helpers as
     * null.
     */
    private Sponsor sponsor;
    private SponsorFormProgression formProgression;
    /**
     * Raised by sendSponsorForm and cleared when the lead-sent dialog is dismissed, so each
     * submission produces at most one toast.
     */
    private boolean hasPendingToastToDisplay;

    /**
     * Constructor.
     */
    EventsDetailsPresenter(final IContentDatasource contentDatasource,
                                  final IAnalyticsManager analyticsManager,
                                  final ILoginDatasource loginDataSource) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
        this.loginDataSource = loginDataSource;
    }

    /* ********************************************************************************************************************
     *
     *  IPresenter methods
     *
     **********************************************************************************************************************/

    @Override
    public void loadEvent(final String eventId) {
        // EventCallback routes the result back to onGetEventCompleted on this presenter.
        this.contentDatasource.getEvent(eventId, new EventCallback(this));
    }

    @Override
    public void onAddressClicked() {
        // A null address makes the click do nothing. A non-null one is opened as the single-line
        // string built by getAddressString.
        Address address = this.event.event().address();
        if (address != null) {
            this.view.launchViewLocationIntent(getAddressString(address));
        }
    }

    @Override
    public void onAddToCalendarButtonClicked() {
        final Event event = this.event.event();
        // This sponsor lookup only feeds analytics. The calendar intent below is launched whether
        // or not a sponsor is found.
        final Sponsor sponsorEvent = contentDatasource.getSponsorWithEventSponsorFormId(this.event.event().linkedFormId());
        if (sponsorEvent != null) {
            AnalyticsUtils.trackAddEventCalendarEvent(this.analyticsManager, sponsorEvent.title(), this.event.event().title());
        }
        // A null address becomes an empty location string through getAddressString.
        view.launchAddToCalendarIntent(event.title(), event.dateStart(), event.dateEnd(),
                getAddressString(event.address()), event.entireDays());
    }

    @Override
    public void onMoreInfosButtonClicked() {
        // Track analytics event
        final Event event = this.event.event();

        // this.sponsor may be null here, for example when the event has no linked form.
        AnalyticsUtils.trackClickSubscribeEventEvent(this.analyticsManager, this.sponsor, event);

        // Check whether the sponsor form of this event was already completed
        final SponsorFormProgression progression = this.contentDatasource.getProgressionForSponsorForm(event.linkedFormId(),
                                                                                                       SponsorFormSourceType.EVENT,
                                                                                                       event.id());
        // A null progression, or any status other than COMPLETED, falls through to the lead path.
        if (progression != null && progression.status() == SponsorFormProgressionStatus.COMPLETED) {
            // The form is already completed, just open the event's website
            if (!TextUtils.isEmpty(event.url())) {
                // With an empty URL a completed form leads nowhere, and only the analytics event
                // above is sent.
                this.view.launchUrlIntent(event.url());
            }
        } else {
            // If acceptance is missing, nothing is submitted now. onSchoolContactAccepted calls
            // sendSponsorForm later.
            if (SponsorUtils.isSchoolContactAccepted(this.loginDataSource)) {
                sendSponsorForm(event);
            } else {
                // Ask user to accept school contact
                this.view.showMustAcceptSchoolContactDialog(SponsorFormSourceType.EVENT);
            }
        }
    }

    /**
     * Sends the lead, then records the progression locally as COMPLETED, so a later
     * onMoreInfosButtonClicked opens the URL instead of submitting again. The pending-toast flag
     * is raised before the dialog appears so that the dismissal handler sees it. When the event
     * has a URL, the register button becomes a details button.
     */
    private void sendSponsorForm(@NonNull final Event event) {
        AnalyticsUtils.trackLeadSubscribeEventEvent(this.analyticsManager, this.sponsor, event);
        // Send the form ("lead")
        final HashMap<String, Object> formAnswers = new HashMap<>();
        // The answer map is empty, so the lead carries only the form id, the source type and the
        // event id.
        this.contentDatasource.submitSponsorForm(event.linkedFormId(), SponsorFormSourceType.EVENT, event.id(), formAnswers);
        this.contentDatasource.setNewSponsorFormProgression(event.linkedFormId(),
                                                            SponsorFormSourceType.EVENT,
                                                            event.id(),
                                                            SponsorFormProgressionStatus.COMPLETED);
        // This must precede showLeadSentConfirmationDialog, because
        // onShowLeadSentConfirmationDialogDismissed reads the flag.
        this.hasPendingToastToDisplay = true;
        this.view.showLeadSentConfirmationDialog();
        // This is the app's own TextUtils, fully qualified because android.text.TextUtils is
        // imported in this file.
        if (!com.jaldevan.balthazar.android.core.utils.TextUtils.isEmpty(event.url())) {
            this.view.setRegisterButtonAsDetails();
        }
    }

    @Override
    public void refreshSponsorFormProgression() {
        // Only when the event is loaded and the flavor can generate leads
        if (this.event == null || !FlavorUtils.canGenerateLeads()) {
            // Returns before an event has loaded, because getSponsorFormProgression needs the
            // Event.
            return;
        }
        getSponsorFormProgression(this.event.event());
    }

    @Override
    public void onButtonEditProfilingClicked() {
        AnalyticsUtils.trackEditProfileAfterRGPDConsent(this.analyticsManager);
        // Ask the view to open the profiling activity
        this.view.openProfilingScreen();
    }

    @Override
    public void onConfirmContactButtonClicked() {
        // Sends the analytics event and shows progress before the acceptance request is made
        // through SponsorUtils.
        AnalyticsUtils.trackRGPDPopinSchoolContactAccept(analyticsManager);
        view.showProgressSchoolContactAcceptance();
        // On signale que l'utilisateur accepte d'etre contacte
        SponsorUtils.acceptSchoolContact(this.loginDataSource);
    }

    /* ********************************************************************************************************************
     *
     *  EventCallbackCaller methods
     *
     **********************************************************************************************************************/

    @Override
    public void onGetEventCompleted(EventWithLogo event) {
        // A null event is ignored: the view stays untouched and the previously cached event is
        // kept.
        if (event != null) {
            this.event = event;
            final Event eventDetails = event.event();
            // Display event content
            this.view.displayEventContent(eventDetails.content());
            // build event address string and display it if not null
            final Address address = eventDetails.address();
            if (address == null) {
                this.view.hideAddress();
            } else {
                // Example: street S, zip Z and city C give "S", a newline, then "Z C". This
                // two-line text has no country, unlike the one-line string getAddressString builds
                // for intents.
                final StringBuilder modifiedAddress =
                        new StringBuilder(address.streetAddress()).append("\n").append(address.zipCode()).append(" ").append(address.cityName());
                this.view.setAddressText(modifiedAddress.toString());
            }
            // check if user is in the right flavor to handle the sponsor form logic
            if (FlavorUtils.canGenerateLeads()) {
                // The sponsor is looked up only for a linked form.
                if (event.event().linkedFormId() != null) {
                    // Cached for the analytics calls in onMoreInfosButtonClicked and
                    // sendSponsorForm. A page view is sent only when a sponsor is found.
                    this.sponsor = contentDatasource.getSponsorWithEventSponsorFormId(event.event().linkedFormId());
                    if (this.sponsor != null) {
                        this.analyticsManager.sendPage(AnalyticsPage.EVENT_DETAIL, event.event().title(), sponsor.title());
                    }
                }

                // This runs even when no sponsor or no form was found, so the button state depends
                // only on the form progression, or on the event's link when there is no form.
                getSponsorFormProgression(eventDetails);
            } else {
                // Without lead generation the screen offers only the calendar action.
                this.view.hideRegisterButton();
                this.view.showAddToCalendarButton();
            }
        }
    }

    /* ********************************************************************************************************************
     *
     *  UI Listener methods
     *
     **********************************************************************************************************************/

    @Override
    public void onSchoolContactAccepted() {
        // Resumes the submission that onMoreInfosButtonClicked deferred, and needs a loaded event.
        sendSponsorForm(this.event.event());
    }

    @Override
    public void onShowLeadSentConfirmationDialogDismissed() {
        // This runs regardless of the event URL, so it also hides the details button that
        // sendSponsorForm may have just set.
        view.hideRegisterButton();
        view.showAddToCalendarButton();

        if (this.hasPendingToastToDisplay) {
            view.showToastMessageConfirmation();
        }
        // Cleared in every case, so a later dismissal without a new lead shows no toast.
        this.hasPendingToastToDisplay = false;
    }

    @Override
    public void onConfirmContactCanceled() {
        AnalyticsUtils.trackRGPDPopinSchoolContactRefuse(analyticsManager);
    }

    @Override
    public void onSchoolContactAcceptanceFailedWithNetworkError() {
        AnalyticsUtils.trackRGPDPopinSchoolContactAcceptFailedWithNetworkError(analyticsManager);
    }

    @Override
    public void onAddToCalendarDialogDismissed() {
        view.showSharingCard();
    }

    @Override
    public void onShareButtonClicked() {
        // Example: if the loaded event's form maps to a sponsor, the dialog uses EVENT with the
        // sponsor title. If nothing matches, it uses EVENT_NO_SPONSOR_INFO. If no event is loaded,
        // no dialog opens.
        Sponsor sponsorEvent = null;
        if (event != null && event.event() != null) {
            sponsorEvent = contentDatasource.getSponsorWithEventSponsorFormId(this.event.event().linkedFormId());
        }
        if (sponsorEvent != null && event != null && event.event() != null) {
            view.displayShareDialog(SharingType.EVENT, event.event().id(), event.event().title(), sponsorEvent.title(),
                    FormatUtils.formatDate(event.event().dateStart()));
        }
        else if (event != null && event.event() != null && sponsorEvent == null) {
            view.displayShareDialog(SharingType.EVENT_NO_SPONSOR_INFO, event.event().id(), event.event().title(),
                    FormatUtils.formatDate(event.event().dateStart()));
        }
        // The share analytics are sent even when no dialog was shown.
        AnalyticsUtils.trackShareActionFrom(analyticsManager, "event_subscription");
    }


    /* ********************************************************************************************************************
     *
     *  Private methods
     *
     **********************************************************************************************************************/

    private void onGetSponsorProgressionCompleted(SponsorFormProgression progression) {
        // Receives results through GetSponsorFormProgressionCallback. A progression that
        // SponsorUtils does not judge complete leaves the buttons as they are.
        this.formProgression = progression;
        if (SponsorUtils.isSponsorFormCompleted(progression)) {
            String url = null;
            if (this.event != null) {
                Event event = this.event.event();
                if (event != null) {
                    url = event.url();
                }
            }
            // A completed form with no URL leaves nothing to open, so the register button gives
            // way to the calendar button. With a URL, the button turns into a details link
            // instead.
            if (com.jaldevan.balthazar.android.core.utils.TextUtils.isEmpty(url)) {
                // the user has already registered, hide the register button
                this.view.hideRegisterButton();
                // show the calendar button when registered
                view.showAddToCalendarButton();
            } else {
                this.view.setRegisterButtonAsDetails();
            }
        }
    }

    /**
     * Builds the one-line query used by the location and calendar intents. Example: street S, zip
     * Z, city C and country K give "S Z C K", and a null address gives "".
     */
    private String getAddressString(final Address address) {
        if (address == null) {
            return "";
        }
        return String.format("%s %s %s %s", address.streetAddress(), address.zipCode(), address.cityName(), address.countryName());
    }

    /**
     * Picks the bottom action. Without a linked form, the choice is made right away from the URL.
     * With a form, the choice waits for the asynchronous lookup that ends in
     * onGetSponsorProgressionCompleted.
     */
    private void getSponsorFormProgression(final Event event) {
        final String linkedFormId = event.linkedFormId();
        if (com.jaldevan.balthazar.android.core.utils.TextUtils.isEmpty(linkedFormId)) {
            // No linked "sponsor form" - An event can still have a usual website link in its details. If there is one,
            // we display a simple button ("Details") instead of the usual "Subscribe" button because we're not generating
            // a lead but just offering a link. If there's no link at all, there's no button.
            if (com.jaldevan.balthazar.android.core.utils.TextUtils.isEmpty(event.url())) {
                view.hideRegisterButton();
                view.hideBottomBar();
            } else {
                view.setRegisterButtonAsDetails();
            }
        } else {
            // Linked "sponsor form" (lead generation) - Check if the user has already filled in the event's form and display
            // the appropriate "next action"
            this.contentDatasource.getProgressionForSponsorForm(linkedFormId, SponsorFormSourceType.EVENT, event.id(),
                    new GetSponsorFormProgressionCallback(this));
        }
    }

    /**
     * Holds the presenter weakly, so a pending lookup does not keep it reachable. A result that
     * arrives after the presenter has been collected is dropped.
     */
    private static class GetSponsorFormProgressionCallback implements ContentCallback<SponsorFormProgression> {
        private final WeakReference<EventsDetailsPresenter> callerWeak;

        private GetSponsorFormProgressionCallback(final EventsDetailsPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(final SponsorFormProgression progression) {
            final EventsDetailsPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetSponsorProgressionCompleted(progression);
            }
        }
    }
}
