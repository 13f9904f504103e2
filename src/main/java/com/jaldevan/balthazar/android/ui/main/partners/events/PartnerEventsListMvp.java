/*
 * Contract between the events list fragment and its presenter. The presenter drives the view by
 * switching between progress, content and error states, filling the list, updating single rows and
 * opening other apps. The view reports row taps, dialog dismissals and its teardown back to the
 * presenter. Both interfaces extend the partner-contact contracts.
 */
package com.jaldevan.balthazar.android.ui.main.partners.events;

import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.BasePartnerContactMvp;

import java.util.Date;
import java.util.List;

interface PartnerEventsListMvp {

    interface IView extends BasePartnerContactMvp.IView, ISharingView{
        void displayContentList();

        void displayErrorView();

        void displayProgressBar();

        void setContentList(SponsorWithMedias sponsor, List<PartnerEventListItem> contents);

        void showAddToCalendarButton(PartnerEventListItem event, int position);

        void refreshEvent(PartnerEventListItem event, int position);

        void launchAddToCalendarIntent(String name, Date startDate, Date endDate, String description, boolean fullDay);

        void launchViewLocationIntent(String location);

        /**
         * Re-declared from ISharingView, so every implementation of this view must still provide
         * it.
         */
        @Override
        void launchUrlIntent(String url);

        void openProfilingScreen();

        void showToastMessage(final boolean userHasWishedDomain);
    }

    interface IPresenter extends BasePartnerContactMvp.IPresenter<PartnerEventsListMvp.IView> {

        /**
         * The fragment calls this on every onStart with the sponsor id and the events taken from
         * its arguments.
         */
        void loadData(String sponsorId, List<EventWithLogo> events);

        void onSubscribeEventButtonClicked(PartnerEventListItem event, int position);

        void onMoreDetailsEventButtonClicked(PartnerEventListItem event, int position);

        void onDateClicked(Event event, String eventPlace);

        void onShareButtonClicked(PartnerEventListItem eventListItem, int position);

        void onAddToCalendarButtonClicked(Event event);

        void onAddressClicked(Event event, String eventPlace);

        /**
         * Called from the action button of the edit-profile snackbar.
         */
        void onButtonEditProfilingClicked();

        void onAddToCalendarDialogDismissed();

        /**
         * Called from the fragment's onDestroyView before the views are unbound.
         */
        void releaseSubscription();
    }
}
