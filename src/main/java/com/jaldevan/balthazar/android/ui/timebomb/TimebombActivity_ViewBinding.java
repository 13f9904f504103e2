/*
 * Connects TimebombActivity's annotated fields to views found in a layout and routes clicks on the
 * continue and update buttons to the activity's handler methods. The constructor does every lookup
 * at once and keeps the two clickable views in fields so unbind can later detach their listeners
 * and null every field it set.
 */
package com.jaldevan.balthazar.android.ui.timebomb;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class TimebombActivity_ViewBinding implements Unbinder {
  private TimebombActivity target;

  private View view7f090073;

  private View view7f090097;

  @UiThread
  public TimebombActivity_ViewBinding(TimebombActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimebombActivity_ViewBinding(final TimebombActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails rather than returning null when the id is absent, so a layout missing
    // either button cannot be bound.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onClickButtonContinue'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", TextView.class);
    view7f090073 = view;
    // The debouncing listener filters rapid repeat taps and forwards a click to the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onClickButtonUpdate'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", TextView.class);
    view7f090097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonUpdate();
      }
    });
    // Looked up with the id from com.jaldevan.cahiersdevacances.R, matching the activity's
    // annotation for this field.
    target.txtTitle = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimebombActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnContinue = null;
    target.btnUpdate = null;
    target.txtTitle = null;
    target.txtDescription = null;
    target.imageView = null;

    view7f090073.setOnClickListener(null);
    view7f090073 = null;
    view7f090097.setOnClickListener(null);
    view7f090097 = null;
  }
}
