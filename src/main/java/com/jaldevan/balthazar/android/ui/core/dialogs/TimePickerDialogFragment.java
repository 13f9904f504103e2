/*
 * Shows a platform time picker that opens at an hour and minute passed as fragment arguments, and
 * hands the chosen time to a listener. newInstance stores the defaults in a Bundle, and
 * onCreateDialog reads them back and follows the device's 12/24-hour setting. The picker then
 * calls onTimeSet, which builds a Calendar for today at the chosen time and sends it, with a
 * formatted string, to the listener. The listener is held only in a field, not in the arguments,
 * so setListener must be called on each instance that should report a result.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Bundle keys for the default time: newInstance writes them and onCreateDialog reads them.
     */
    private static final String EXTRA_DEFAULT_HOUR = "EXTRA_DEFAULT_HOUR";
    private static final String EXTRA_DEFAULT_MINUTES = "EXTRA_DEFAULT_MINUTES";

    private TimePickerDialogFragmentListener listener;

    public interface TimePickerDialogFragmentListener {

        void onTimeSet(Calendar time, String formattedTime);
    }

    /**
     * The defaults go through setArguments rather than fields so that they survive the system
     * recreating the fragment with its no-argument constructor.
     */
    public static TimePickerDialogFragment newInstance(int defaultHours, int defaultMinutes) {

        Bundle args = new Bundle();
        args.putInt(EXTRA_DEFAULT_HOUR, defaultHours);
        args.putInt(EXTRA_DEFAULT_MINUTES, defaultMinutes);

        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int hour = 10;
        int minutes = 0;
        // With no arguments, or a missing key, the dialog opens at 10:00.
        if (getArguments() != null) {
            hour = getArguments().getInt(EXTRA_DEFAULT_HOUR, 10);
            minutes = getArguments().getInt(EXTRA_DEFAULT_MINUTES, 0);
        }

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minutes,
                android.text.format.DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Starts from the current date and time, so only hour and minute are replaced; picking
        // 14:30 at 09:12:45 gives today at 14:30:45.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // With no listener the chosen time is dropped and no formatting is done.
        if (listener != null) {
            // FORMAT_SHOW_TIME formats only the time of day, following the context's locale
            // settings.
            String formattedTime = DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);
            listener.onTimeSet(calendar, formattedTime);
        }
    }

    public void setListener(TimePickerDialogFragmentListener listener) {
        this.listener = listener;
    }
}
