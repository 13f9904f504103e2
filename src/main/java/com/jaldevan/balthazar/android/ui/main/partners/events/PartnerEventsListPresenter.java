/*
 * Turns a sponsor's events into list rows and handles every button on them. loadData sorts a copy
 * of the events and asks the datasource for the sponsor. When the callback's generation still
 * matches, it builds one row per event and hands the sponsor and rows to the view. A register
 * click either opens the website, sends the lead, or parks the row until school contact is
 * accepted, and onSchoolContactAccepted later sends the parked row. After a lead, dismissing the
 * confirmation or calendar dialog switches sharing on for that row.
 */
package com.jaldevan.balthazar.android.ui.main.partners.events;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.events.Address;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Lists a sponsor's events, sorted by start date, and runs the register flow of each row: a lead
 * is sent through the event's sponsor form once the user has accepted school contact; a form
 * already sent turns the button into a "Details" link, or into "add to calendar" when the event
 * has no website.
 */
class PartnerEventsListPresenter extends BasePresenter<PartnerEventsListMvp.IView> implements PartnerEventsListMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    private final ILoginDatasource loginDatasource;

    /**
     * Set by every load result, including null. Every reader (analytics, calendar, sharing, toast)
     * has a fallback for null.
     */
    private SponsorWithMedias sponsor;

    /**
     * Row waiting for the school contact consent, with its adapter position; null when none.
     */
    private PartnerEventListItem pendingItem;
    /**
     * Meaningful only while pendingItem is non-null. It is not reset when pendingItem is cleared.
     */
    private int pendingPosition;

    /**
     * Row whose lead was sent last, so sharing can be offered on it once the dialogs close.
     */
    private PartnerEventListItem lastSubscribedItem;
    private int lastSubscribedPosition;

    /**
     * Set only by sendSponsorForm and cleared when the confirmation dialog is dismissed, so the
     * toast shows at most once per sent lead.
     */
    private boolean hasPendingToastToDisplay;

    /**
     * Incremented by releaseSubscription, so a sponsor lookup started before it is dropped.
     */
    private int loadGeneration;

    PartnerEventsListPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager, ILoginDatasource loginDatasource) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
        this.loginDatasource = loginDatasource;
    }

    @Override
    public void loadData(String sponsorId, List<EventWithLogo> events) {
        view.displayProgressBar();
        // A copy is sorted so the caller's list keeps its order. A null list becomes empty, and
        // the load then ends in the error view.
        final List<EventWithLogo> sortedEvents = events != null ? new ArrayList<>(events) : new ArrayList<>();
        // Events without a start date go last.
        Collections.sort(sortedEvents, (e1, e2) -> {
            Date d1 = e1.event().dateStart();
            Date d2 = e2.event().dateStart();
            if (d1 == null) {
                // For starts A before B plus one null, the order becomes A, B, null. Two null
                // starts compare equal, and Collections.sort is stable, so they keep their input
                // order.
                return d2 == null ? 0 : 1;
            } else if (d2 == null) {
                return -1;
            }
            return d1.compareTo(d2);
        });
        // ++loadGeneration stamps this request. A later loadData or releaseSubscription bumps the
        // counter, and this callback's result is then ignored.
        contentDatasource.getSponsorWithMedias(sponsorId, new SponsorCallback(this, ++loadGeneration, sortedEvents));
    }

    private void onSponsorLoaded(SponsorWithMedias sponsor, List<EventWithLogo> events) {
        if (view == null) {
            return;
        }
        this.sponsor = sponsor;
        // The sponsor is stored before this check, so later clicks see even a null result. A
        // missing sponsor or an empty event list shows the error view instead of the list.
        if (sponsor == null || events.isEmpty()) {
            view.displayErrorView();
            return;
        }
        List<PartnerEventListItem> items = new ArrayList<>(events.size());
        for (EventWithLogo eventWithLogo : events) {
            items.add(createItem(eventWithLogo));
        }
        view.setContentList(sponsor, items);
        view.displayContentList();
    }

    /**
     * Register button: only where leads can be generated and the event has a form or a website.
     * A form already completed leaves "Details" when there is a website, and the calendar button
     * otherwise.
     */
    private PartnerEventListItem createItem(EventWithLogo eventWithLogo) {
        Event event = eventWithLogo.event();
        boolean hasUrl = !TextUtils.isEmpty(event.url());
        // Without lead generation the row has neither a register nor a details button, so it
        // offers the calendar button.
        if (!FlavorUtils.canGenerateLeads()) {
            return new PartnerEventListItem(eventWithLogo, false, false);
        }
        if (TextUtils.isEmpty(event.linkedFormId())) {
            // With no form, the button exists only when there is a website, and it then reads
            // Details. An empty url gives false, false and the calendar button.
            return new PartnerEventListItem(eventWithLogo, hasUrl, hasUrl);
        }
        SponsorFormProgression progression = contentDatasource.getProgressionForSponsorForm(event.linkedFormId(),
                SponsorFormSourceType.EVENT, event.id());
        if (SponsorUtils.isSponsorFormCompleted(progression)) {
            return new PartnerEventListItem(eventWithLogo, hasUrl, hasUrl);
        }
        // The form is not completed yet, so the row gets a plain register button even when the
        // event has no website.
        return new PartnerEventListItem(eventWithLogo, true, false);
    }

    @Override
    public void onSubscribeEventButtonClicked(PartnerEventListItem item, int position) {
        Event event = item.event().event();
        Sponsor sponsorOfEvent = sponsor != null ? sponsor.sponsor() : null;
        AnalyticsUtils.trackClickSubscribeEventEvent(analyticsManager, sponsorOfEvent, event);

        SponsorFormProgression progression = contentDatasource.getProgressionForSponsorForm(event.linkedFormId(),
                SponsorFormSourceType.EVENT, event.id());
        // A completed form only opens the website. With no url, the click records the tracking
        // above and nothing else.
        if (progression != null && progression.status() == SponsorFormProgressionStatus.COMPLETED) {
            // The lead was already sent: only the website opens.
            if (!TextUtils.isEmpty(event.url())) {
                view.launchUrlIntent(event.url());
            }
        } else if (SponsorUtils.isSchoolContactAccepted(loginDatasource)) {
            sendSponsorForm(item, position);
        } else {
            // The row and its position are kept so a later acceptance can send this lead. A later
            // click on another row overwrites them.
            pendingItem = item;
            pendingPosition = position;
            view.showMustAcceptSchoolContactDialog(SponsorFormSourceType.EVENT);
        }
    }

    /**
     * Sends the lead with an empty answer map and marks the form completed, then updates the row.
     */
    private void sendSponsorForm(@NonNull PartnerEventListItem item, int position) {
        Event event = item.event().event();
        AnalyticsUtils.trackLeadSubscribeEventEvent(analyticsManager, sponsor != null ? sponsor.sponsor() : null, event);
        contentDatasource.submitSponsorForm(event.linkedFormId(), SponsorFormSourceType.EVENT, event.id(), new HashMap<>());
        // Marking the progression COMPLETED right after submission makes createItem and later
        // clicks treat this event as done.
        contentDatasource.setNewSponsorFormProgression(event.linkedFormId(), SponsorFormSourceType.EVENT, event.id(),
                SponsorFormProgressionStatus.COMPLETED);

        // With no website, the register button gives way to the calendar button. Otherwise it
        // turns into Details, which matches what createItem builds for a completed form.
        if (TextUtils.isEmpty(event.url())) {
            item.setHasRegisterButton(false);
        } else {
            item.setShowRegisterButtonAsDetails(true);
        }
        lastSubscribedItem = item;
        lastSubscribedPosition = position;
        // The row is redrawn before the dialog opens. Sharing is switched on only later, when a
        // dialog is dismissed.
        view.refreshEvent(item, position);

        // Read when the confirmation dialog is dismissed.
        hasPendingToastToDisplay = true;
        view.showLeadSentConfirmationDialog();
    }

    @Override
    public void onMoreDetailsEventButtonClicked(PartnerEventListItem item, int position) {
        String url = item.event().event().url();
        if (!TextUtils.isEmpty(url)) {
            view.launchUrlIntent(url);
        }
    }

    @Override
    public void onDateClicked(Event event, String eventPlace) {
        launchAddToCalendar(event, eventPlace);
    }

    @Override
    public void onAddToCalendarButtonClicked(Event event) {
        // The calendar entry's place is built from the event's own address; an empty string is
        // passed when the address is null.
        launchAddToCalendar(event, getAddressString(event.address()));
    }

    private void launchAddToCalendar(Event event, String place) {
        if (sponsor != null && sponsor.sponsor() != null) {
            AnalyticsUtils.trackAddEventCalendarEvent(analyticsManager, sponsor.sponsor().title(), event.title());
        }
        view.launchAddToCalendarIntent(event.title(), event.dateStart(), event.dateEnd(), place, event.entireDays());
    }

    @Override
    public void onAddressClicked(Event event, String eventPlace) {
        // A place passed by the row wins. Otherwise the address is built, and an empty result
        // opens no map.
        String place = TextUtils.isEmpty(eventPlace) ? getAddressString(event.address()) : eventPlace;
        if (!TextUtils.isEmpty(place)) {
            view.launchViewLocationIntent(place);
        }
    }

    @Override
    public void onShareButtonClicked(PartnerEventListItem eventListItem, int position) {
        Event event = eventListItem.event().event();
        if (sponsor != null && sponsor.sponsor() != null) {
            view.displayShareDialog(SharingType.EVENT, event.id(), event.title(), sponsor.sponsor().title(),
                    FormatUtils.formatDate(event.dateStart()));
        } else {
            view.displayShareDialog(SharingType.EVENT_NO_SPONSOR_INFO, event.id(), event.title(),
                    FormatUtils.formatDate(event.dateStart()));
        }
        AnalyticsUtils.trackShareActionFrom(analyticsManager, "event_subscription");
    }

    @Override
    public void onButtonEditProfilingClicked() {
        AnalyticsUtils.trackEditProfileAfterRGPDConsent(analyticsManager);
        view.openProfilingScreen();
    }

    @Override
    public void onAddToCalendarDialogDismissed() {
        offerSharingOnLastSubscribedItem();
    }

    @Override
    public void onConfirmContactButtonClicked() {
        AnalyticsUtils.trackRGPDPopinSchoolContactAccept(analyticsManager);
        // Without a waiting row, nothing is requested, so only the analytics event is recorded.
        if (pendingItem != null) {
            view.showProgressSchoolContactAcceptance();
            SponsorUtils.acceptSchoolContact(loginDatasource);
        }
    }

    @Override
    public void onConfirmContactCanceled() {
        // Dropping the row means a later acceptance sends nothing.
        pendingItem = null;
        AnalyticsUtils.trackRGPDPopinSchoolContactRefuse(analyticsManager);
    }

    @Override
    public void onSchoolContactAccepted() {
        // Cleared first, so a repeated acceptance does not send the lead twice.
        PartnerEventListItem item = pendingItem;
        pendingItem = null;
        if (item != null && view != null) {
            sendSponsorForm(item, pendingPosition);
        }
    }

    @Override
    public void onSchoolContactAcceptanceFailedWithNetworkError() {
        AnalyticsUtils.trackRGPDPopinSchoolContactAcceptFailedWithNetworkError(analyticsManager);
    }

    @Override
    public void onShowLeadSentConfirmationDialogDismissed() {
        if (hasPendingToastToDisplay) {
            boolean userHasWishedDomain = sponsor != null
                    && SponsorUtils.isSponsorInUserWishedDomain(loginDatasource, sponsor.sponsor());
            view.showToastMessage(userHasWishedDomain);
        }
        // Reset whether or not it was set, so a second dismissal shows no toast.
        hasPendingToastToDisplay = false;
        offerSharingOnLastSubscribedItem();
    }

    private void offerSharingOnLastSubscribedItem() {
        // Only the first dismissal after a lead redraws the row, because later ones find sharing
        // already on. The row stays stored, so the check keys on it rather than on the dialog.
        if (lastSubscribedItem != null && !lastSubscribedItem.isShowSharing()) {
            lastSubscribedItem.setShowSharing(true);
            view.refreshEvent(lastSubscribedItem, lastSubscribedPosition);
        }
    }

    @Override
    public void releaseSubscription() {
        // Any pending SponsorCallback now holds a stale generation, so its result is dropped even
        // while the presenter is still alive.
        loadGeneration++;
    }

    /**
     * Single line used for maps and calendar intents; "" for a null address.
     */
    private static String getAddressString(Address address) {
        if (address == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Parts are joined with single spaces and empty ones are skipped. For example, street A,
        // zip B, an empty city and country D give "A B D".
        appendPart(builder, address.streetAddress());
        appendPart(builder, address.zipCode());
        appendPart(builder, address.cityName());
        appendPart(builder, address.countryName());
        return builder.toString();
    }

    private static void appendPart(StringBuilder builder, String part) {
        if (!TextUtils.isEmpty(part)) {
            // A space goes only between parts, never before the first, so skipped parts leave no
            // double or leading spaces.
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
    }

    /**
     * Holds the presenter weakly; a result from a released load is dropped.
     */
    private static class SponsorCallback implements ContentCallback<SponsorWithMedias> {

        private final WeakReference<PartnerEventsListPresenter> presenterWeak;
        private final int generation;
        private final List<EventWithLogo> events;

        SponsorCallback(PartnerEventsListPresenter presenter, int generation, List<EventWithLogo> events) {
            this.presenterWeak = new WeakReference<>(presenter);
            this.generation = generation;
            this.events = events;
        }

        @Override
        public void onContentRetrieved(SponsorWithMedias sponsor) {
            PartnerEventsListPresenter presenter = presenterWeak.get();
            // The result is dropped either when the presenter has been collected or when its
            // generation has moved on since this request.
            if (presenter != null && presenter.loadGeneration == generation) {
                presenter.onSponsorLoaded(sponsor, events);
            }
        }
    }
}
