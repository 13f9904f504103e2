/*
 * Contract between EventsDetailsFragment and its presenter. The presenter loads an event by id and
 * drives the view: content HTML, the address, the register, calendar and sharing controls, and
 * intents for maps, the calendar and profiling. The view passes clicks and resume back as
 * presenter calls. Both sides also inherit the partner-contact contract, and the view adds the
 * sponsor-form redirect and sharing contracts.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.BasePartnerContactMvp;

import java.util.Date;

interface EventsDetailsMvp {

    interface IView extends BasePartnerContactMvp.IView, ISponsorFormRedirectView, ISharingView {

        void displayEventContent(String htmlText);
        void setAddressText(String addressText);
        void hideAddress();
        void launchViewLocationIntent(String location);
        void launchAddToCalendarIntent(String eventTitle, Date dateBeginning, Date dateEnd, String location, boolean entireDays);
        void setRegisterButtonAsDetails();
        void hideRegisterButton();
        void openProfilingScreen();
        void showSharingCard();
        void showAddToCalendarButton();
        void hideBottomBar();
        void showToastMessageConfirmation();

    }


    interface IPresenter extends BasePartnerContactMvp.IPresenter<IView> {

        void loadEvent(String eventId);
        void onMoreInfosButtonClicked();
        void onAddressClicked();
        void onAddToCalendarButtonClicked();
        void onAddToCalendarDialogDismissed();
        void onButtonEditProfilingClicked();
        void onShareButtonClicked();
        void refreshSponsorFormProgression();

    }

}
