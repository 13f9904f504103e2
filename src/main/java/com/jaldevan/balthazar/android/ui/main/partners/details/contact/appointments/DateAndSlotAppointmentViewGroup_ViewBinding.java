/*
 * Binds the annotated fields of DateAndSlotAppointmentViewGroup. The constructor looks up each
 * child by id under the source view and assigns it, failing if a required view is missing or has
 * the wrong type. unbind clears those fields again. The one-argument constructor uses the target
 * itself as the source, which matches the ButterKnife.bind(this, this) call in initView.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.appointments;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.forms.views.DatePickerView;

public class DateAndSlotAppointmentViewGroup_ViewBinding implements Unbinder {
  private DateAndSlotAppointmentViewGroup target;

  @UiThread
  public DateAndSlotAppointmentViewGroup_ViewBinding(DateAndSlotAppointmentViewGroup target) {
    this(target, target);
  }

  @UiThread
  public DateAndSlotAppointmentViewGroup_ViewBinding(DateAndSlotAppointmentViewGroup target,
      View source) {
    this.target = target;

    target.datePickerView = Utils.findRequiredViewAsType(source, R.id.view_date, "field 'datePickerView'", DatePickerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txtError'", TextView.class);
    target.btnRemove = Utils.findRequiredView(source, R.id.remove_button, "field 'btnRemove'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DateAndSlotAppointmentViewGroup target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datePickerView = null;
    target.radioGroup = null;
    target.txtError = null;
    target.btnRemove = null;
  }
}
