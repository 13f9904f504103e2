package com.jaldevan.balthazar.android.ui.core.forms.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A box showing a date, or a hint while none is chosen; a tap opens the system date picker. The
 * chosen date is reported to the listener.
 */
public class DatePickerView extends LinearLayout {

    public interface DatePickerViewListener {
        void onDateSet(Calendar calendar);
    }

    private TextView txtValue;
    private TextView txtError;
    private DatePickerViewListener listener;
    private Calendar selectedDate;
    private boolean startFromNextWeek;
    private String hint;

    public DatePickerView(Context context) {
        super(context);
        initView(context);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_date_picker, this, true);
        txtValue = findViewById(R.id.txt_value);
        txtError = findViewById(R.id.form_field_text_error);
        txtValue.setOnClickListener(v -> openPicker());
    }

    private void openPicker() {
        Calendar calendar = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        if (startFromNextWeek) {
            minDate.add(Calendar.DAY_OF_YEAR, 7);
        }
        if (selectedDate != null) {
            calendar.setTime(selectedDate.getTime());
        } else {
            calendar.setTime(minDate.getTime());
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(year, month, dayOfMonth);
            onDateSet(chosen);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        dialog.show();
    }

    /**
     * Shows the date, clears any error and tells the listener. A null date shows the hint again.
     */
    public void onDateSet(Calendar calendar) {
        selectedDate = calendar;
        setError(null);
        txtValue.setText(calendar != null ? getDisplayedValue() : hint);
        if (listener != null) {
            listener.onDateSet(calendar);
        }
    }

    /**
     * The chosen date as shown, or null when none is chosen.
     */
    public String getDisplayedValue() {
        if (selectedDate == null) {
            return null;
        }
        return DateFormat.getDateInstance(DateFormat.FULL).format(selectedDate.getTime());
    }

    public void setHint(String hint) {
        this.hint = hint;
        txtValue.setHint(hint);
    }

    /**
     * When true, the earliest date offered is one week from today; otherwise today.
     */
    public void setStartFromNextWeek(boolean startFromNextWeek) {
        this.startFromNextWeek = startFromNextWeek;
    }

    public void setListener(DatePickerViewListener listener) {
        this.listener = listener;
    }

    /**
     * When no date is chosen, shows the hint as an error so the box is marked.
     */
    public void checkMissingValue() {
        if (selectedDate == null) {
            setError(hint != null && !hint.isEmpty() ? hint : " ");
        }
    }

    public void setError(String error) {
        if (error == null || error.isEmpty()) {
            txtError.setText("");
            txtError.setVisibility(GONE);
        } else {
            txtError.setText(error);
            txtError.setVisibility(VISIBLE);
        }
    }
}
