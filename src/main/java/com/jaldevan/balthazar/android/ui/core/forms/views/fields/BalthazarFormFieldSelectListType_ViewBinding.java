/*
 * Connects the select-list field to views in its inflated layout and undoes that link. The
 * constructor, after the parent binding, looks up the label and error text views and routes
 * debounced clicks on the text box to onFieldClick. unbind clears these, then the parent's
 * bindings, and throws if called twice.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class BalthazarFormFieldSelectListType_ViewBinding extends BalthazarFormFieldAbstractTextType_ViewBinding {
  private BalthazarFormFieldSelectListType target;

  /**
   * Kept so unbind can remove the click listener attached to it.
   */
  private View view7f090153;

  @UiThread
  public BalthazarFormFieldSelectListType_ViewBinding(BalthazarFormFieldSelectListType target) {
    // Uses the field itself as the root in which views are searched.
    this(target, target);
  }

  @UiThread
  public BalthazarFormFieldSelectListType_ViewBinding(final BalthazarFormFieldSelectListType target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws, naming the field or method, if the view is missing or of another type.
    target.txtLabel = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.form_field_text_label, "field 'txtLabel'", TextView.class);
    target.txtError = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.form_field_text_error, "field 'txtError'", TextView.class);
    view = Utils.findRequiredView(source, com.jaldevan.balthazar.android.R.id.form_field_text_edittext, "method 'onFieldClick'");
    view7f090153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFieldClick();
      }
    });
  }

  @Override
  public void unbind() {
    BalthazarFormFieldSelectListType target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of repeating the work.
    this.target = null;

    target.txtLabel = null;
    target.txtError = null;

    view7f090153.setOnClickListener(null);
    view7f090153 = null;

    super.unbind();
  }
}
