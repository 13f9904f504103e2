/*
 * Links a job test row's holder to its title and status text views and stores the green and red
 * colours resolved from the row's context as ints. The constructor fills the holder's fields.
 * unbind drops the two view references and the binding's link to the holder, and a second call
 * throws.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the job title and the test status label, and resolves the status colours once from the
 * row's context.
 */
public class JobTestListItemViewHolder_ViewBinding implements Unbinder {
  private JobTestListItemViewHolder target;

  @UiThread
  public JobTestListItemViewHolder_ViewBinding(JobTestListItemViewHolder target, View source) {
    this.target = target;

    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemProgression = Utils.findRequiredViewAsType(source, R.id.test_progression, "field 'itemProgression'", TextView.class);

    // The colours are resolved through the row's context so its current theme and configuration
    // apply. They are plain ints, so unbind does not clear them.
    Context context = source.getContext();
    target.colorGreen = ContextCompat.getColor(context, R.color.colorGreen);
    target.colorRed = ContextCompat.getColor(context, R.color.colorRed);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then nulled, so a repeated unbind sees null and throws
    // IllegalStateException instead of clearing the holder again.
    JobTestListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
    target.itemProgression = null;
  }
}
