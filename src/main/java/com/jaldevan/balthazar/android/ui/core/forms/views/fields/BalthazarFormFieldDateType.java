/*
 * Lets the member pick a date from the system DatePickerDialog instead of typing it. The inherited
 * text box is made non-focusable and only shows selectedDate, formatted in the long style of the
 * default locale. Focus is reported by hand: true when the dialog opens, and false after a pick or
 * a cancel. A pick also sends the new value, while setValue changes the date without telling the
 * listener.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueDate;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date form field (a birth date for instance). The text box only shows the chosen date; a tap opens
 * the system date picker, and the value is a FormFieldValueDate, or null while no date is chosen.
 */
public class BalthazarFormFieldDateType extends BalthazarFormFieldAbstractTextType {

    /**
     * The year the picker opens on when no date is chosen yet.
     */
    private static final int DEFAULT_PICKER_YEARS_BACK = 10;

    /**
     * Looked up in the layout inflated by the superclass, so that layout must hold these ids.
     */
    private TextView txtLabel;
    private TextView txtError;
    private Date selectedDate;

    public BalthazarFormFieldDateType(Context context) {
        super(context);
    }

    public BalthazarFormFieldDateType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalthazarFormFieldDateType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        txtLabel = findViewById(R.id.form_field_text_label);
        txtError = findViewById(R.id.form_field_text_error);

        setBackgroundResource(R.drawable.border_card_pale_grey_radius_8dp);
        // With both focus flags off, a tap never brings up the keyboard and reaches the click
        // listeners instead.
        valueEditText.setFocusable(false);
        valueEditText.setFocusableInTouchMode(false);
        valueEditText.setOnClickListener(v -> openDatePicker());
        // A tap anywhere on the card also opens the picker, not just a tap on the text box.
        setOnClickListener(v -> openDatePicker());
    }

    private void openDatePicker() {
        if (onValueChangedListener != null) {
            onValueChangedListener.onFocusChanged(this, true);
        }
        Calendar calendar = Calendar.getInstance();
        if (selectedDate != null) {
            calendar.setTime(selectedDate);
        } else {
            // With no date chosen, the picker starts the set number of years before today. For
            // example, if today is 15 March of year Y, it opens on 15 March of year Y−10.
            calendar.add(Calendar.YEAR, -DEFAULT_PICKER_YEARS_BACK);
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            // clear() zeroes the time fields first, so the chosen date falls at midnight in the
            // default time zone and not at the current time of day.
            chosen.clear();
            chosen.set(year, month, dayOfMonth);
            selectedDate = chosen.getTime();
            updateText();
            if (onValueChangedListener != null) {
                onValueChangedListener.onValueChanged(this, getValue());
                onValueChangedListener.onFocusChanged(this, false);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the present moment, so no future date can be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // Cancelling ends the focus started in openDatePicker without sending any value.
        dialog.setOnCancelListener(d -> {
            if (onValueChangedListener != null) {
                onValueChangedListener.onFocusChanged(this, false);
            }
        });
        dialog.show();
    }

    private void updateText() {
        // An empty text shows that no date is set.
        valueEditText.setText(selectedDate != null ? DateFormat.getDateInstance(DateFormat.LONG).format(selectedDate) : "");
    }

    public void setLabel(String label) {
        txtLabel.setText(label);
    }

    @Override
    public FormFieldValue getValue() {
        return selectedDate != null ? FormFieldValueDate.create(selectedDate) : null;
    }

    /**
     * A value that is not a date clears the field.
     */
    @Override
    public void setValue(FormFieldValue value) {
        selectedDate = (value != null && value.value() instanceof Date) ? (Date) value.value() : null;
        // Unlike a pick in the dialog, this reports nothing to the listener.
        updateText();
    }

    @Override
    public void setErrorState(boolean errorState, String errorMessage) {
        // When the error is cleared, the text is emptied and the view goes GONE.
        if (errorState) {
            txtError.setVisibility(VISIBLE);
            txtError.setText(errorMessage);
        } else {
            txtError.setText("");
            txtError.setVisibility(GONE);
        }
    }
}
