package com.jaldevan.balthazar.android.utils;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * Date helpers of the stats and counters. Weeks start on Monday, whatever the device locale, and
 * all computations use the default time zone. Parameters carry no nullability annotation, since
 * Kotlin callers pass nullable dates: a null date gives a null date back, and false for the
 * checks.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    //region Days

    public static boolean isSameDay(DateTime first, DateTime second) {
        return first != null && second != null && first.toLocalDate().equals(second.toLocalDate());
    }

    public static boolean isToday(DateTime dateTime) {
        return dateTime != null && dateTime.toLocalDate().equals(LocalDate.now());
    }

    public static boolean isToday(Date date) {
        return date != null && isToday(new DateTime(date));
    }

    public static boolean isYesterday(DateTime dateTime) {
        return dateTime != null && dateTime.toLocalDate().equals(LocalDate.now().minusDays(1));
    }

    public static boolean isYesterday(Date date) {
        return date != null && isYesterday(new DateTime(date));
    }

    /**
     * Same date at 00:00:00.000.
     */
    public static Date resetToMidnight(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        resetToMidnight(calendar);
        return calendar.getTime();
    }

    /**
     * Moves the calendar itself to 00:00:00.000 of its day and returns it.
     */
    public static Calendar resetToMidnight(Calendar calendar) {
        if (calendar != null) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar;
    }

    /**
     * Same date at 23:59:59.999, the last instant of its day.
     */
    public static Date getLasTimeOfDay(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    //endregion

    //region Weeks

    /**
     * Monday of the week of the date, at midnight.
     */
    public static Date getMondayForWeek(Date date) {
        if (date == null) {
            return null;
        }
        return weekStart(new LocalDate(date)).toDateTimeAtStartOfDay().toDate();
    }

    /**
     * Sunday of the week of the date, at its last instant.
     */
    public static Date getLastDayOfWeek(Date date) {
        if (date == null) {
            return null;
        }
        return getLasTimeOfDay(new LocalDate(date).withDayOfWeek(DateTimeConstants.SUNDAY).toDateTimeAtStartOfDay().toDate());
    }

    public static boolean areInSameWeek(Date first, Date second) {
        return first != null && second != null && weekStart(new LocalDate(first)).equals(weekStart(new LocalDate(second)));
    }

    /**
     * True when the date is in the current week.
     */
    public static boolean isSameWeek(DateTime dateTime) {
        return dateTime != null && weekStart(dateTime.toLocalDate()).equals(weekStart(LocalDate.now()));
    }

    /**
     * True when the date is in the week before the current one.
     */
    public static boolean isPreviousWeek(DateTime dateTime) {
        return dateTime != null && weekStart(dateTime.toLocalDate()).equals(weekStart(LocalDate.now()).minusWeeks(1));
    }

    private static LocalDate weekStart(LocalDate date) {
        return date.withDayOfWeek(DateTimeConstants.MONDAY);
    }

    //endregion

    //region Months

    /**
     * First day of the month of the date, at midnight.
     */
    public static Date getFirstDayOfMonth(Date date) {
        if (date == null) {
            return null;
        }
        return new LocalDate(date).withDayOfMonth(1).toDateTimeAtStartOfDay().toDate();
    }

    /**
     * Last day of the month of the date, at its last instant.
     */
    public static Date getLastDayOfMonth(Date date) {
        if (date == null) {
            return null;
        }
        return getLasTimeOfDay(new LocalDate(date).dayOfMonth().withMaximumValue().toDateTimeAtStartOfDay().toDate());
    }

    public static boolean areInSameMonth(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        LocalDate firstDate = new LocalDate(first);
        LocalDate secondDate = new LocalDate(second);
        return firstDate.getYear() == secondDate.getYear() && firstDate.getMonthOfYear() == secondDate.getMonthOfYear();
    }

    //endregion
}
