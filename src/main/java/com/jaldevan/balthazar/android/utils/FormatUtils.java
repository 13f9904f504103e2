/*
 * Formats durations, grades, dates and event ranges into display strings. Grade and date
 * formatting follow the application locale from BaseApplication, while the duration helpers use
 * plain integer arithmetic. formatEventDate builds on formatDate and formatTime. It picks one of
 * three string resources depending on whether there is an end date and whether both dates fall on
 * the same calendar day.
 */
package com.jaldevan.balthazar.android.utils;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.LocalDate;

public class FormatUtils {

    private FormatUtils() {
    }

    /**
     * Integer division drops the leftover seconds, so 119 seconds gives "1" plus the label; a null
     * Integer throws NullPointerException when unboxed.
     */
    public static String getMinutesDurationString(Integer seconds,
                                                  String minuteLabel) {
        int minutes = seconds / 60;
        return String.valueOf(minutes) + minuteLabel;
    }

    /**
     * Hours are not capped at 24. For 3725 seconds the total is 62 minutes, giving "1", the
     * separator and "02". The separator is placed inside the format pattern, so a percent sign in
     * it would be read as a format specifier.
     */
    public static String getHoursAndMinutesDurationString(Integer seconds,
                                                          String separator) {
        int totalMinutes = seconds / 60;
        int minutes = totalMinutes % 60;
        int totalHours = totalMinutes / 60;
        return String.format("%d" + separator + "%02d", totalHours, minutes);
    }

    /**
     * Here the separators are passed as format arguments, unlike the method above. 3725 seconds
     * gives ss 5 and mm 62, so "1", separator1, "02", separator2, "05".
     */
    public static String getHoursMinutesAndSecondsDurationString(int seconds,
                                                                 String separator1,
                                                                 String separator2) {
        int ss,mm;
        ss = seconds % 60;
        mm = seconds / 60;
        return String.format("%d%s%02d%s%02d", mm/60, separator1, mm%60, separator2, ss);
    }

    /**
     * The ratio is computed in float and the test is strict, so 4 of 10 is red and 5 of 10 is
     * green; a missing grade is grey.
     */
    @ColorInt
    public static int getGradeColor(Context context, Float grade, int maxScore) {
        if (grade != null) {
            return (grade / maxScore < 0.5f ? ContextCompat.getColor(context, R.color.colorRed) : ContextCompat.getColor(context, R.color.colorGreen));
        } else {
            return ContextCompat.getColor(context, R.color.colorGrey);
        }
    }

    /**
     * The grade only shows once it is corrected and present, otherwise a dash, so a stored grade
     * stays hidden until correction. The total falls back to a dash on its own.
     */
    public static String formatGrade(Context context, boolean isCorrected, Float grade, Float totalGrade) {
        String gradeString;
        String totalGradeString;
        if (grade != null && isCorrected) {
            gradeString = formatGrade(grade);
        } else {
            gradeString = "-";
        }
        if (totalGrade == null) {
            totalGradeString = "-";
        } else {
            totalGradeString = formatGrade(totalGrade);
        }
        return context.getString(R.string.training_annals_annalsContentScreen_correction_grade_text, gradeString, totalGradeString);
    }

    /**
     * Keeps at most one fractional digit, with the locale's decimal separator, so 12.34 gives
     * "12.3" in English and 15.0 gives "15".
     */
    public static String formatGrade(float grade) {
        NumberFormat numberFormat = NumberFormat.getInstance(BaseApplication.getApplicationLocale());
        numberFormat.setMaximumFractionDigits(1);
        return numberFormat.format(grade);
    }

    public static String formatTime(Date date) {
        return DateFormat.getTimeInstance(DateFormat.SHORT, BaseApplication.getApplicationLocale()).format(date);
    }

    /**
     * A new formatter is made on each call, so no SimpleDateFormat, a class that is not
     * thread-safe, is shared. The pattern shows the day and the full month name.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("d MMMM", BaseApplication.getApplicationLocale()).format(date);
    }
    
    public static String formatMonthDate(Date date) {
        return new SimpleDateFormat("MMMM yyyy", BaseApplication.getApplicationLocale()).format(date);
    }

    /**
     * With no end date, only the start date is shown, plus its time unless hideTime is set. An end
     * date on the same calendar day adds the start and end times. A different end day shows both
     * dates and never times, whatever hideTime says.
     */
    public static String formatEventDate(Context context,
                                         Date startDate,
                                         Date endDate,
                                         boolean hideTime) {
        String formattedStartDate = formatDate(startDate);
        if (endDate == null) {
            if (hideTime) {
                return formattedStartDate;
            } else {
                String formattedStartTime = formatTime(startDate);
                return context.getString(R.string.eventDetail_oneDayWithStartDate_text, formattedStartDate, formattedStartTime);
            }
        } else {
            // Converting to Joda LocalDate drops the time of day using the default time zone, so
            // 09:00 and 18:00 on one day count as equal.
            LocalDate startLocalDate = new LocalDate(startDate);
            LocalDate endLocalDate = new LocalDate(endDate);

            if (startLocalDate.isEqual(endLocalDate)) {
                if (hideTime) {
                    return formattedStartDate;
                } else {
                    String formattedStartTime = formatTime(startDate);
                    String formattedEndTime = formatTime(endDate);
                    return context.getString(R.string.eventDetail_oneDayWithStartAndEndDate_text,
                            formattedStartDate,
                            formattedStartTime,
                            formattedEndTime);
                }
            } else {
                String formattedEndDate = formatDate(endDate);
                return context.getString(R.string.eventDetail_severalDaysWithStartAndEndDate_text, formattedStartDate, formattedEndDate);
            }
        }
    }
}
