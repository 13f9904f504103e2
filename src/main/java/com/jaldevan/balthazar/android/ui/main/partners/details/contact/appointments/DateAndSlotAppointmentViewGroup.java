/*
 * A form row for picking an appointment day and an AM or PM slot, with a remove button and an
 * inline error text. It inflates its layout into itself and binds the child views with
 * ButterKnife. The date picker and the radio group call back into this view, which stores the date
 * and reports validity to one SelectDateForRDVViewListener. The owner calls setListener to receive
 * changes and may prefill the row with setDefaultValue. Before submitting, it calls checkValid,
 * which shows errors and returns the final verdict.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.appointments;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.forms.views.DatePickerView;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.Calendar;

public class DateAndSlotAppointmentViewGroup extends FrameLayout implements DatePickerView.DatePickerViewListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.view_date)
    DatePickerView datePickerView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.txt_error)
    TextView txtError;
    @BindView(R.id.remove_button)
    View btnRemove;

    /**
     * Set only through onDateSet. It stays null until the picker reports a date, and both validity
     * checks treat null as a missing date.
     */
    private Calendar dateSelected;
    private SelectDateForRDVViewListener listener;

    public DateAndSlotAppointmentViewGroup(@NonNull Context context) {
        super(context);
        initView();
    }

    public DateAndSlotAppointmentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DateAndSlotAppointmentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public DateAndSlotAppointmentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * All four constructors share this setup. Binding has to follow the inflate with attachToRoot
     * true, because ButterKnife looks up the fields inside this view. The listeners registered
     * afterward send date and slot changes back to onDateSet and onCheckedChanged.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_sponsor_contact_appointment_date_and_slot_viewgroup, this, true);
        ButterKnife.bind(this, this);
        datePickerView.setHint(getContext().getString(R.string.sponsorContactScreen_appointment_date_field_hint_text));
        datePickerView.setStartFromNextWeek(true);
        datePickerView.setListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        btnRemove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRemoveButtonClicked();
                }
            }
        });
        // Enlarges the remove button's tap area, passing 150 dp converted to pixels for both
        // dimensions.
        final int touchPx = UIUtils.dpToPx(getContext(), 150);
        UIUtils.increaseTouchArea(DateAndSlotAppointmentViewGroup.this, btnRemove, touchPx, touchPx);
    }

    /**
     * Prefills the row. Checking a radio button fires onCheckedChanged when the selection changes,
     * so a listener set beforehand receives onValueChanged. The date goes through the picker so
     * that its displayed text matches the stored value.
     */
    public void setDefaultValue(Calendar dateSelected, boolean isAM){
        datePickerView.onDateSet(dateSelected);
        if(isAM){
            radioGroup.check(R.id.radio_am);
        }else{
            radioGroup.check(R.id.radio_pm);
        }
    }

    @Override
    public void onDateSet(Calendar calendar) {
        this.dateSelected = calendar;
        checkValue();

    }

    public Calendar getDateSelected() {
        return dateSelected;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int idChecked) {
        this.checkValue();
        txtError.setVisibility(GONE);
    }

    public boolean isAM(){
        return radioGroup.getCheckedRadioButtonId() == R.id.radio_am;
    }

    public boolean isPM(){
        return radioGroup.getCheckedRadioButtonId() == R.id.radio_pm;
    }

    /**
     * Silent validity report used while the user edits. Valid means a date is set and some radio
     * button is checked, where -1 means none. It does not touch the error views.
     */
    private void checkValue() {
        if (listener != null) {
            boolean valid = dateSelected != null && radioGroup.getCheckedRadioButtonId() != -1;
            listener.onValueChanged(valid);
        }
    }

    /**
     * Full check for submission that also surfaces errors. A missing slot shows the error text, a
     * missing date is handed to the picker's checkMissingValue, and a weekend date puts an error
     * on the picker. Every check runs even after one fails, so all errors appear at once. Example:
     * a Saturday with no slot shows both errors and returns false.
     */
    public boolean checkValid() {
        boolean valid = true;
        if (dateSelected == null) {
            valid = false;
        }
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            valid = false;
            txtError.setVisibility(VISIBLE);
            txtError.setText(R.string.sponsorContactScreen_appointment_error_missing_slot_text);
        }
        if (dateSelected == null) {
            datePickerView.checkMissingValue();
        }else{
            // Check date is not saturday or sunday
            if(dateSelected.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                    || dateSelected.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
                datePickerView.setError(getContext().getString(R.string.sponsorContactScreen_appointment_error_sartuday_or_sunday));
                valid = false;
            }
        }
        return valid;
    }

    public void setRemovable(boolean canBeRemoved) {
        if (canBeRemoved) {
            btnRemove.setVisibility(VISIBLE);
        } else {
            btnRemove.setVisibility(GONE);
        }
    }

    /**
     * Returns the picker's displayed text rather than formatting the Calendar, or null when no
     * date has been set. The fragment uses this string to detect repeated dates.
     */
    public String getDateAsFormmattedString() {
        if (dateSelected != null) {
            return datePickerView.getDisplayedValue();
        } else {
            return null;
        }
    }

    public void setListener(SelectDateForRDVViewListener listener) {
        this.listener = listener;
    }

    /**
     * Callback from a row to its owner. onValueChanged follows the same rule as checkValue, and
     * onRemoveButtonClicked leaves the actual removal of the row to the owner.
     */
    public interface SelectDateForRDVViewListener {
        void onValueChanged(boolean valid);

        void onRemoveButtonClicked();
    }
}
