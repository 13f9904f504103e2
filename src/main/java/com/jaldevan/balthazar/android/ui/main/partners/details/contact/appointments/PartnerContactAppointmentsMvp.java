/*
 * Contract between the appointment fragment and its presenter. The view asks the presenter to load
 * a sponsor's appointments and then submits the chosen dates. The presenter responds by showing
 * the saved appointments or an empty form. It ends the flow through finishScreen, which carries
 * two flags for the result.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.appointments;

import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.BasePartnerContactMvp;

import java.util.List;

interface PartnerContactAppointmentsMvp {

  interface IPresenter extends BasePartnerContactMvp.IPresenter<IView> {

    void loadData(SponsorWithMedias sponsor);

    /**
     * The fragment ignores the returned boolean.
     */
    boolean onButtonValidateAppointmentClicked(List<SponsorAppointmentDate> sponsorAppointmentDates);

    void onSendFormCompleted();

  }

  interface IView extends BasePartnerContactMvp.IView, ISponsorFormRedirectView {

    void showWithAppointments(List<SponsorAppointmentDate> userAppointmentsDate);

    void showWithNoAppointments();

    void finishScreen(boolean isSchoolContacted, boolean isSponsorInUserWishedDomains);
  }
}
