/*
 * Binds the child-account row holder's titleTextView to txt_title in the row view, failing at
 * construction if that id is missing. unbind nulls the field and clears target to mark the
 * release, and a second call throws.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class ChildAccountListAdapter$ChildAccountViewHolder_ViewBinding implements Unbinder {
  private ChildAccountListAdapter.ChildAccountViewHolder target;

  @UiThread
  public ChildAccountListAdapter$ChildAccountViewHolder_ViewBinding(
      ChildAccountListAdapter.ChildAccountViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildAccountListAdapter.ChildAccountViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
