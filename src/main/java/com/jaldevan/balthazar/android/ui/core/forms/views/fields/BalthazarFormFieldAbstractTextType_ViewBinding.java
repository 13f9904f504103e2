/*
 * Binds the value text box of a BalthazarFormFieldAbstractTextType through ButterKnife, filling
 * its valueEditText field from the layout and clearing it again on unbind.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the value text box shared by every text-like form field.
 */
public class BalthazarFormFieldAbstractTextType_ViewBinding implements Unbinder {
  private BalthazarFormFieldAbstractTextType target;

  @UiThread
  public BalthazarFormFieldAbstractTextType_ViewBinding(BalthazarFormFieldAbstractTextType target) {
    // The field view is both the object that receives the binding and the root searched for the
    // box.
    this(target, target);
  }

  @UiThread
  public BalthazarFormFieldAbstractTextType_ViewBinding(BalthazarFormFieldAbstractTextType target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the layout lacks this id, so a text field cannot silently
    // run with a null box.
    target.valueEditText = Utils.findRequiredViewAsType(source, R.id.form_field_text_edittext, "field 'valueEditText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalthazarFormFieldAbstractTextType target = this.target;
    // A second unbind throws, which stops a binding from being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valueEditText = null;
  }
}
