/*
 * Fills the holder's titleTextView from the item view on construction; target is held only until
 * unbind, which releases the holder and its view.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the section header title; unbind clears it and may run only once.
 */
public class SchoolBasketFormHeaderViewHolder_ViewBinding implements Unbinder {
  private SchoolBasketFormHeaderViewHolder target;

  @UiThread
  public SchoolBasketFormHeaderViewHolder_ViewBinding(SchoolBasketFormHeaderViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this throw, with the field name in the
    // message.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_header_textview, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolBasketFormHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field, so a second call fails the check above.
    this.target = null;

    target.titleTextView = null;
  }
}
