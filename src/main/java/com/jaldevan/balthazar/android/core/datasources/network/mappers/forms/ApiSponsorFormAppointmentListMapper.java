package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorFormAppointment;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Builds the appointment wishes of a sponsor form; entries without a readable date are left out,
 * and a slot other than "pm" (any case) counts as morning. A null list gives an empty one.
 */
public class ApiSponsorFormAppointmentListMapper implements Mapper<List<ApiSponsorFormAppointment>, List<SponsorAppointmentDate>> {

    @Override
    public List<SponsorAppointmentDate> map(List<ApiSponsorFormAppointment> apiAppointments) {
        List<SponsorAppointmentDate> result = new ArrayList<>();
        if (apiAppointments == null) {
            return result;
        }
        for (ApiSponsorFormAppointment apiAppointment : apiAppointments) {
            if (apiAppointment == null) {
                continue;
            }
            Date date = ISO8601DateFormatter.parseISOString(apiAppointment.date);
            if (date == null) {
                continue;
            }
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(date);
            result.add(new SponsorAppointmentDate(selectedDate, SponsorAppointmentDate.AppointmentSlot.fromApiValue(apiAppointment.slot)));
        }
        return result;
    }
}
