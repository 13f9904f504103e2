package com.jaldevan.balthazar.android.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads and writes the ISO 8601 dates the server exchanges, e.g. "2020-07-14T08:30:00.000Z".
 */
public class ISO8601DateFormatter {

    private static final String FORMAT_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String FORMAT_SECONDS = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String FORMAT_MINUTES = "yyyy-MM-dd'T'HH:mmZ";
    private static final String FORMAT_DAY = "yyyy-MM-dd";

    private ISO8601DateFormatter() {
        // Static helpers only
    }

    /**
     * Formats the date in UTC with milliseconds and a 'Z' suffix; null for a null date.
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Parses a full date-time, with or without milliseconds and with a 'Z' or an offset such as
     * "+02:00" or "+0200", or a plain day ("2020-07-14", read as midnight UTC). A date-time without
     * a zone is read as UTC. Returns null for null, empty or unreadable text.
     */
    public static Date parseISOString(String isoString) {
        if (TextUtils.isEmpty(isoString)) {
            return null;
        }
        String text = isoString.trim();
        if (text.length() <= 10) {
            return parse(text, FORMAT_DAY);
        }
        // Brings the zone to the RFC 822 form SimpleDateFormat reads: Z -> +0000, +02:00 -> +0200.
        if (text.endsWith("Z") || text.endsWith("z")) {
            text = text.substring(0, text.length() - 1) + "+0000";
        } else {
            int tIndex = text.indexOf('T');
            int signIndex = Math.max(text.lastIndexOf('+'), text.lastIndexOf('-'));
            if (signIndex > tIndex && tIndex > 0) {
                String zone = text.substring(signIndex + 1).replace(":", "");
                if (zone.length() == 2) {
                    zone = zone + "00";
                }
                text = text.substring(0, signIndex + 1) + zone;
            } else {
                text = text + "+0000";
            }
        }
        // Fractions of a second other than three digits are brought to milliseconds.
        int dotIndex = text.indexOf('.');
        if (dotIndex > 0) {
            int end = dotIndex + 1;
            while (end < text.length() && Character.isDigit(text.charAt(end))) {
                end++;
            }
            String fraction = (text.substring(dotIndex + 1, end) + "000").substring(0, 3);
            text = text.substring(0, dotIndex + 1) + fraction + text.substring(end);
            return parse(text, FORMAT_MILLIS);
        }
        Date date = parse(text, FORMAT_SECONDS);
        return date != null ? date : parse(text, FORMAT_MINUTES);
    }

    private static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
