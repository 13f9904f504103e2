/*
 * Connects two views of a BalthazarFormFieldPhoneType to its methods through ButterKnife: editor
 * actions of the number box go to onEditorAction, and clicks on the country indicator go to
 * onCountryIndicatorClicked. Both views are kept so unbind can take their listeners off.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the editor action of the phone number box and the click on the country indicator.
 */
public class BalthazarFormFieldPhoneType_ViewBinding implements Unbinder {
  private BalthazarFormFieldPhoneType target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View view7f090158;

  private View view7f090155;

  @UiThread
  public BalthazarFormFieldPhoneType_ViewBinding(BalthazarFormFieldPhoneType target) {
    this(target, target);
  }

  @UiThread
  public BalthazarFormFieldPhoneType_ViewBinding(final BalthazarFormFieldPhoneType target,
      View source) {
    this.target = target;

    View view;
    // Throws when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.form_field_phone_edittext, "method 'onEditorAction'");
    view7f090158 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The boolean returned by the view's method decides whether the action counts as handled.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.form_field_phone_country_indicator_edittext, "method 'onCountryIndicatorClicked'");
    view7f090155 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryIndicatorClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((TextView) view7f090158).setOnEditorActionListener(null);
    view7f090158 = null;
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
  }
}
