/*
 * Decides on which days a school-basket prompt may be shown, keeping all state in four
 * SharedPreferences keys. The keys hold the last display time, the earliest next display time, the
 * time of the first check, and a flag that switches to a weekly rhythm. shouldConsumeCounter is
 * the query, consumeCounter records a display and schedules the next one, and
 * consumeCounterAsBasketValidated moves straight to the weekly rhythm. In effect the prompt can
 * appear daily during the first week and weekly after that.
 */
package com.jaldevan.balthazar.android.core.counter;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldevan.balthazar.android.core.datasources.network.retrofit.RetrofitManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.utils.CalendarUtils;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class SchoolBasketCounterManager {

    private static final String SCHOOL_BASKET_LAST_DISPLAYED_KEY = "com.jaldevan.balthazar.android.core.schoolBasket.lastDisplayed";
    private static final String SCHOOL_BASKET_NEXT_DATE_DISPLAYED = "com.jaldevan.balthazar.android.core.schoolBasket.nextDate";
    private static final String SCHOOL_BASKET_FIRST_DISPLAY = "com.jaldevan.balthazar.android.core.schoolBasket.firstDisplay";
    private static final String SCHOOL_BASKET_DISPLAY_EACH_7_DAYS = "com.jaldevan.balthazar.android.core.schoolBasket.use7DaysDisplay";
    private final SharedPreferences sharedPreferences;

    private static volatile SchoolBasketCounterManager instance = null;

    public static SchoolBasketCounterManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new SchoolBasketCounterManager(context);
                }
            }
        }
        return instance;
    }

    private SchoolBasketCounterManager(Context context) {
        sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
    }

    public boolean shouldConsumeCounter() {
        // A stored value of zero means the prompt has never been shown and no next date has been
        // set.
        long lastDisplayedValueInMillis = sharedPreferences.getLong(SCHOOL_BASKET_LAST_DISPLAYED_KEY, 0L);
        long nextDisplayedValueInMillis = sharedPreferences.getLong(SCHOOL_BASKET_NEXT_DATE_DISPLAYED, 0L);

        // Rewritten on every check until the first display is recorded, so it ends up holding the
        // time of the last check before the first consumeCounter; commit writes synchronously, so
        // consumeCounter reads it back.
        if(lastDisplayedValueInMillis <= 0) {
            long now = System.currentTimeMillis();
            sharedPreferences.edit()
                    .putLong(SCHOOL_BASKET_FIRST_DISPLAY, now)
                    .commit();
        }
        // The && binds tighter than the ||, so the result is true when the prompt was never shown,
        // or when it was not shown today and the next date is either unset or already past.
        return lastDisplayedValueInMillis <= 0 ||
                !CalendarUtils.isSameDay(DateTime.now(), new DateTime(lastDisplayedValueInMillis)) &&
                (nextDisplayedValueInMillis <= 0 || DateTime.now().isAfter(new DateTime(nextDisplayedValueInMillis)));
    }

    public void consumeCounter() {
        long lastDisplayedValueInMillis = sharedPreferences.getLong(SCHOOL_BASKET_LAST_DISPLAYED_KEY, 0L);
        long nextDisplayedValueInMillis = sharedPreferences.getLong(SCHOOL_BASKET_NEXT_DATE_DISPLAYED, 0L);
        // Falls back to now when no first check was recorded, so the first-week window starts at
        // the current time.
        long firstDisplayValueInMillis = sharedPreferences.getLong(SCHOOL_BASKET_FIRST_DISPLAY, System.currentTimeMillis());

        DateTime nowDate = DateTime.now();
        // Six days after the first check marks the end of the daily phase; a check on or after
        // that moment counts as outside the first week.
        DateTime sevenDaysDate = new DateTime(firstDisplayValueInMillis).plusDays(6);
        // The next display moves a week ahead when the prompt was already shown today, the next
        // date has not yet passed, or the first week is over. Otherwise it moves to tomorrow.
        // Example: with the first check on Monday and a display on Tuesday after the stored date,
        // the next display is Wednesday; a display on Sunday, six days on, moves it a week ahead.
        // A zero last or next value reads as the epoch, so it never counts as today or as a future
        // date.
        if(CalendarUtils.isSameDay(nowDate, new DateTime(lastDisplayedValueInMillis)) ||
                !nowDate.isAfter(new DateTime(nextDisplayedValueInMillis)) ||
                !nowDate.isBefore(sevenDaysDate)) {
            setNextDisplayAWeekLater();
        } else {
            setNextDisplayTomorrow();
        }

        // Once the flag is set, every later display is scheduled a week ahead, overriding the
        // choice above.
        if(sharedPreferences.getBoolean(SCHOOL_BASKET_DISPLAY_EACH_7_DAYS, false)) {
            setNextDisplayAWeekLater();
        }

        sharedPreferences.edit()
                .putLong(SCHOOL_BASKET_LAST_DISPLAYED_KEY, System.currentTimeMillis())
                .commit();
    }

    private void setNextDisplayTomorrow() {
        // LocalDate.toDate gives midnight at the start of that day in the default time zone, so
        // the prompt is allowed again at any time after tomorrow begins.
        Date date = LocalDate.now().plusDays(1).toDate();
        sharedPreferences.edit().putLong(SCHOOL_BASKET_NEXT_DATE_DISPLAYED, date.getTime()).commit();
    }

    private void setNextDisplayAWeekLater() {
        Date date = LocalDate.now().plusDays(7).toDate();
        sharedPreferences.edit().putLong(SCHOOL_BASKET_NEXT_DATE_DISPLAYED, date.getTime()).commit();
        // Setting the flag makes the weekly rhythm permanent for all later calls to
        // consumeCounter.
        sharedPreferences.edit().putBoolean(SCHOOL_BASKET_DISPLAY_EACH_7_DAYS, true).commit();
    }

    /**
     * Moves to the weekly rhythm without recording a display, so the last display time stays as it
     * was.
     */
    public void consumeCounterAsBasketValidated() {
        setNextDisplayAWeekLater();
    }
}
