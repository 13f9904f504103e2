/*
 * Looks up ChildAccountView's annotated views in a source view and assigns them to its fields, and
 * unbind clears those fields again. The one-argument constructor uses the target itself as the
 * source.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class ChildAccountView_ViewBinding implements Unbinder {
  private ChildAccountView target;

  @UiThread
  public ChildAccountView_ViewBinding(ChildAccountView target) {
    this(target, target);
  }

  @UiThread
  public ChildAccountView_ViewBinding(ChildAccountView target, View source) {
    this.target = target;

    // Required lookups throw, naming the field, if the view is missing or has another type.
    target.txtLevelOfEducation = Utils.findRequiredViewAsType(source, R.id.txt_levelOfEducation, "field 'txtLevelOfEducation'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildAccountView target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLevelOfEducation = null;
    target.icon = null;
    target.item = null;
  }
}
