package com.jaldevan.balthazar.android.core.utils.comparators;

import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;

import java.util.Comparator;
import java.util.Calendar;

/**
 * Orders appointments by day, earliest first, and the morning before the afternoon of the same
 * day. Appointments with no date come last.
 */
public class AppointmentDateComparator implements Comparator<SponsorAppointmentDate> {

    @Override
    public int compare(SponsorAppointmentDate a1, SponsorAppointmentDate a2) {
        Calendar d1 = a1.getSelectedDate();
        Calendar d2 = a2.getSelectedDate();
        if (d1 == null || d2 == null) {
            return d1 == d2 ? compareSlots(a1, a2) : (d1 == null ? 1 : -1);
        }
        int byDate = d1.compareTo(d2);
        return byDate != 0 ? byDate : compareSlots(a1, a2);
    }

    private static int compareSlots(SponsorAppointmentDate a1, SponsorAppointmentDate a2) {
        int s1 = a1.getSlot() == null ? Integer.MAX_VALUE : a1.getSlot().ordinal();
        int s2 = a2.getSlot() == null ? Integer.MAX_VALUE : a2.getSlot().ordinal();
        return Integer.compare(s1, s2);
    }
}
