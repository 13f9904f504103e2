/*
 * Builds seven day checkboxes and a 24-hour time picker, both filled from the saved planning in
 * SharedPreferencesUtils. On validation it reads the checked days and the picked time, saves them,
 * schedules the reminders, then notifies the listener, in that order. The days are stored as
 * Calendar.DAY_OF_WEEK numbers in string form, taken from each box's tag. onViewCreated must run
 * before validation, since it fills dayCheckBoxes and timePicker.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge.planning;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Training planning editor: the week days to train on and the time of the reminder. Validating
 * saves both in the shared preferences, sets one weekly reminder per chosen day and tells the
 * host (parent fragment or activity implementing PlanningFragmentListener).
 */
public class PlanningFragment extends Fragment {

    /**
     * Told when the planning has been saved.
     */
    public interface PlanningFragmentListener {
        void onPlanningValidated();
    }

    /**
     * Reminders use request codes 3001 (Sunday) to 3007 (Saturday), inside the training range of
     * LocalNotificationsService.
     */
    private static final int TRAINING_REMINDER_REQUEST_CODE_BASE = 3000;

    /**
     * Week days in display order, as Calendar.DAY_OF_WEEK values (Monday first, Sunday last).
     */
    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    /**
     * Filled in DAYS order by onViewCreated; each box's tag holds its day number as a String.
     */
    private final List<CheckBox> dayCheckBoxes = new ArrayList<>();
    private TimePicker timePicker;

    public static PlanningFragment newInstance() {
        return new PlanningFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_planning, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance(requireContext());
        List<String> savedDays = preferences.getTrainingPlanningDays();
        Calendar savedTime = preferences.getTrainingPlanningTime();

        LinearLayout daysContainer = view.findViewById(R.id.planning_days_container);
        // getWeekdays is indexed by the Calendar day constants, with index 0 unused, so
        // dayNames[Calendar.MONDAY] is Monday's French name.
        String[] dayNames = new DateFormatSymbols(Locale.FRENCH).getWeekdays();
        // Cleared so that a re-created view does not keep the checkboxes of the previous one.
        dayCheckBoxes.clear();
        for (int day : DAYS) {
            CheckBox checkBox = new CheckBox(getContext());
            String name = dayNames[day];
            // French weekday names are lower case, so the first letter is upper-cased: "lundi"
            // becomes "Lundi".
            checkBox.setText(name.substring(0, 1).toUpperCase(Locale.FRENCH) + name.substring(1));
            checkBox.setTag(String.valueOf(day));
            // Saved days are compared as strings, the same form that onValidateClicked writes from
            // the tags.
            checkBox.setChecked(savedDays.contains(String.valueOf(day)));
            daysContainer.addView(checkBox);
            dayCheckBoxes.add(checkBox);
        }

        timePicker = view.findViewById(R.id.planning_timepicker);
        timePicker.setIs24HourView(true);
        // With no saved time, the picker starts at 18:00.
        int hour = savedTime != null ? savedTime.get(Calendar.HOUR_OF_DAY) : 18;
        int minute = savedTime != null ? savedTime.get(Calendar.MINUTE) : 0;
        // setHour and setMinute exist from API 23; older versions use the deprecated current-hour
        // setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }

        Button validateButton = view.findViewById(R.id.planning_validate_button);
        validateButton.setOnClickListener(v -> onValidateClicked());
    }

    private void onValidateClicked() {
        Context context = requireContext();
        List<String> days = new ArrayList<>();
        for (CheckBox checkBox : dayCheckBoxes) {
            if (checkBox.isChecked()) {
                // The tag is the day as a String, for example "2" for Monday, matching what
                // onViewCreated reads back.
                days.add((String) checkBox.getTag());
            }
        }
        int hour;
        int minute;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }
        // Only hour and minute matter. Seconds and milliseconds are zeroed so the saved time is
        // exact to the minute, and the date part is today.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);

        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance(context);
        preferences.setTrainingPlanningDays(days);
        // With no day checked, the time is saved as null, so the next opening shows 18:00 again.
        preferences.setTrainingPlanningTime(days.isEmpty() ? null : time);

        // Reminders are scheduled before the listener is told, since PlanningActivity finishes
        // inside onPlanningValidated.
        scheduleReminders(context, days, hour, minute);

        PlanningFragmentListener listener = getListener();
        if (listener != null) {
            listener.onPlanningValidated();
        }
    }

    /**
     * Clears the previous training reminders, then sets a weekly one for each chosen day at the
     * chosen time.
     */
    private void scheduleReminders(Context context, List<String> days, int hour, int minute) {
        LocalNotificationsService service = new LocalNotificationsService(context);
        service.scheduleLocalNotificationsForTraining();
        long now = System.currentTimeMillis();
        for (String day : days) {
            Calendar trigger = Calendar.getInstance();
            // Setting DAY_OF_WEEK moves the date within the current week, which may land in the
            // past.
            trigger.set(Calendar.DAY_OF_WEEK, Integer.parseInt(day));
            trigger.set(Calendar.HOUR_OF_DAY, hour);
            trigger.set(Calendar.MINUTE, minute);
            trigger.set(Calendar.SECOND, 0);
            trigger.set(Calendar.MILLISECOND, 0);
            // A trigger time already passed moves one week on. On a Wednesday at 19:00, choosing
            // Monday at 18:00 first gives this week's Monday, so the first reminder falls on next
            // Monday.
            if (trigger.getTimeInMillis() <= now) {
                trigger.add(Calendar.WEEK_OF_YEAR, 1);
            }
            // Each day has its own request code, so there is one reminder per day; Friday
            // (Calendar value 6) uses 3006. Each reminder repeats every 7 times 24 hours.
            service.createLocalRepeatingNotification(TRAINING_REMINDER_REQUEST_CODE_BASE + Integer.parseInt(day),
                    trigger.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7);
        }
    }

    @Nullable
    private PlanningFragmentListener getListener() {
        // The parent fragment is asked first, so when both it and the activity implement the
        // interface, only the parent is told.
        if (getParentFragment() instanceof PlanningFragmentListener) {
            return (PlanningFragmentListener) getParentFragment();
        }
        if (getActivity() instanceof PlanningFragmentListener) {
            return (PlanningFragmentListener) getActivity();
        }
        return null;
    }
}
