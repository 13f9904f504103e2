/*
 * Binds the annotated views and click handlers of PartnerContactAppointmentFragment inside the
 * view returned by onCreateView, and releases them in unbind. The two buttons are kept in their
 * own fields so that unbind can remove their click listeners after clearing the target's fields.
 * This object is the fragment's unbinder and is called from onDestroyView. After that call, the
 * fragment's view fields are null.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.appointments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class PartnerContactAppointmentFragment_ViewBinding implements Unbinder {
  private PartnerContactAppointmentFragment target;

  private View btnValidateAppointmentView;

  private View btnAddAppointmentDateView;

  @UiThread
  public PartnerContactAppointmentFragment_ViewBinding(final PartnerContactAppointmentFragment target,
      View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
    // The same view serves as the field and as the click source. The failure message names both
    // uses, so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.btn_rdv, "field 'btnValidateAppointment' and method 'onButtonRDVClicked'");
    target.btnValidateAppointment = Utils.castView(view, R.id.btn_rdv, "field 'btnValidateAppointment'", TextView.class);
    btnValidateAppointmentView = view;
    // ButterKnife's debouncing listener ignores a click that arrives too soon after another one,
    // so a quick double tap runs onButtonRDVClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRDVClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_date, "field 'btnAddAppointmentDate' and method 'onClickAddFieldDateAppointment'");
    target.btnAddAppointmentDate = Utils.castView(view, R.id.btn_add_date, "field 'btnAddAppointmentDate'", TextView.class);
    btnAddAppointmentDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddFieldDateAppointment();
      }
    });
    target.txtErrorAppointments = Utils.findRequiredViewAsType(source, R.id.txt_error_fields, "field 'txtErrorAppointments'", TextView.class);
    target.groupDateFields = Utils.findRequiredViewAsType(source, R.id.group_dates_fields, "field 'groupDateFields'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerContactAppointmentFragment target = this.target;
    // Calling unbind twice throws because target is cleared on the first call. The fragment nulls
    // its unbinder after a single call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.contentContainer = null;
    target.btnValidateAppointment = null;
    target.btnAddAppointmentDate = null;
    target.txtErrorAppointments = null;
    target.groupDateFields = null;

    // Removing the listeners stops the buttons from holding a reference to the fragment.
    btnValidateAppointmentView.setOnClickListener(null);
    btnValidateAppointmentView = null;
    btnAddAppointmentDateView.setOnClickListener(null);
    btnAddAppointmentDateView = null;
  }
}
