package com.jaldevan.balthazar.android.core.model.sponsors;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A day the member would like to meet a sponsor, in the morning or the afternoon. Equality
 * compares the instant of the date and the slot.
 */
public class SponsorAppointmentDate {

    /**
     * JSON keys of one appointment, as sent in a sponsor form source and kept in the progression.
     */
    public static final String JSON_KEY_DATE = "date";
    public static final String JSON_KEY_SLOT = "slot";

    /**
     * ISO 8601 in UTC, e.g. "2021-03-15T23:00:00.000Z".
     */
    private static final String JSON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public enum AppointmentSlot {
        AM("am"),
        PM("pm");

        private final String apiValue;

        AppointmentSlot(String apiValue) {
            this.apiValue = apiValue;
        }

        public String apiValue() {
            return apiValue;
        }

        /**
         * Case is ignored; an empty or unknown value gives AM.
         */
        public static AppointmentSlot fromApiValue(@Nullable String apiValue) {
            return PM.apiValue.equalsIgnoreCase(apiValue) ? PM : AM;
        }
    }

    private final Calendar selectedDate;
    private final AppointmentSlot slot;

    public SponsorAppointmentDate(Calendar selectedDate, AppointmentSlot slot) {
        this.selectedDate = selectedDate;
        this.slot = slot;
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    public AppointmentSlot getSlot() {
        return slot;
    }

    /**
     * Writes the appointments as a JSON array of {"date": ISO 8601 string, "slot": "am" or "pm"}
     * objects, e.g. [{"date":"2021-03-15T23:00:00.000Z","slot":"pm"}]. A null list gives "[]";
     * null items are skipped.
     */
    public static String getAppointmentsAsJSONString(@Nullable List<SponsorAppointmentDate> appointments) {
        JSONArray jsonArray = new JSONArray();
        if (appointments != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(JSON_DATE_FORMAT, Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            for (SponsorAppointmentDate appointment : appointments) {
                if (appointment == null) {
                    continue;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(JSON_KEY_DATE, appointment.selectedDate == null ? JSONObject.NULL : dateFormat.format(appointment.selectedDate.getTime()));
                    jsonObject.put(JSON_KEY_SLOT, appointment.slot == null ? JSONObject.NULL : appointment.slot.apiValue());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    // Only thrown for a null key, which cannot happen here.
                }
            }
        }
        return jsonArray.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SponsorAppointmentDate)) {
            return false;
        }
        SponsorAppointmentDate that = (SponsorAppointmentDate) o;
        return (selectedDate == null ? that.selectedDate == null : that.selectedDate != null && selectedDate.getTimeInMillis() == that.selectedDate.getTimeInMillis())
                && slot == that.slot;
    }

    @Override
    public int hashCode() {
        int h = selectedDate == null ? 0 : Long.valueOf(selectedDate.getTimeInMillis()).hashCode();
        return h * 31 + (slot == null ? 0 : slot.hashCode());
    }

    @Override
    public String toString() {
        return "SponsorAppointmentDate{selectedDate=" + (selectedDate == null ? null : selectedDate.getTime()) + ", slot=" + slot + "}";
    }
}
