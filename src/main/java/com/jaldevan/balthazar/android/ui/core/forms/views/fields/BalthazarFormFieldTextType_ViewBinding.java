/*
 * Attaches the label and error views of a BalthazarFormFieldTextType and routes editor actions of
 * its edit text to the target's onEditorAction, after the superclass binding has done its own
 * part. unbind undoes these steps, removing the listener and nulling the fields before the
 * superclass releases its own.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class BalthazarFormFieldTextType_ViewBinding extends BalthazarFormFieldAbstractTextType_ViewBinding {
  private BalthazarFormFieldTextType target;

  private View view7f090153;

  @UiThread
  public BalthazarFormFieldTextType_ViewBinding(BalthazarFormFieldTextType target) {
    // Uses the target view itself as the root in which child views are looked up.
    this(target, target);
  }

  @UiThread
  public BalthazarFormFieldTextType_ViewBinding(final BalthazarFormFieldTextType target,
      View source) {
    super(target, source);

    this.target = target;

    target.txtLabel = Utils.findRequiredViewAsType(source, R.id.form_field_text_label, "field 'txtLabel'", TextView.class);
    target.txtError = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.form_field_text_error, "field 'txtError'", TextView.class);
    // The edit text is kept in view7f090153 so unbind can remove the listener set on it here.
    view7f090153 = Utils.findRequiredView(source, R.id.form_field_text_edittext, "method 'onEditorAction'");
    ((TextView) view7f090153).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
  }

  @Override
  public void unbind() {
    BalthazarFormFieldTextType target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLabel = null;
    target.txtError = null;

    ((TextView) view7f090153).setOnEditorActionListener(null);
    view7f090153 = null;

    super.unbind();
  }
}
