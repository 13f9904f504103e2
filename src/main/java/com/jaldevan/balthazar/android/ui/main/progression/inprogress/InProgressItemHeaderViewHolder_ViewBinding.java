/*
 * Wires the title text view of an in-progress header row into its holder and clears it again on
 * unbind. The constructor fails when the layout lacks that view, and unbind may run only once,
 * since a second call throws.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Assigns the section title view of an in-progress header row to its holder.
 */
public class InProgressItemHeaderViewHolder_ViewBinding implements Unbinder {
  private InProgressItemHeaderViewHolder target;

  @UiThread
  public InProgressItemHeaderViewHolder_ViewBinding(InProgressItemHeaderViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_header_home_in_progress_textview, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InProgressItemHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the field is cleared, so any later unbind call fails the
    // check above.
    this.target = null;

    target.titleTextView = null;
  }
}
