/*
 * Assigns the title TextView of JobListHeaderViewHolder from the item view. unbind nulls that
 * field again and releases the target.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the header title; unbind clears it and may run only once.
 */
public class JobListHeaderViewHolder_ViewBinding implements Unbinder {
  private JobListHeaderViewHolder target;

  @UiThread
  public JobListHeaderViewHolder_ViewBinding(JobListHeaderViewHolder target, View source) {
    this.target = target;

    // Throws at bind time if the id is missing or the view is not a TextView.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_header_textview, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobListHeaderViewHolder target = this.target;
    // The first unbind nulls the target, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
