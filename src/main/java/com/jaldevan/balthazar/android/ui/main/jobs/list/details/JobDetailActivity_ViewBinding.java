/*
 * Connects JobDetailActivity's toolbarTitleTextView to the view with id activity_toolbar_title,
 * failing if it is absent or not a TextView, and clears it on unbind. The one-argument constructor
 * searches the window's decor view, so the content view must already be set; a second unbind
 * throws.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class JobDetailActivity_ViewBinding implements Unbinder {
  private JobDetailActivity target;

  @UiThread
  public JobDetailActivity_ViewBinding(JobDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobDetailActivity_ViewBinding(JobDetailActivity target, View source) {
    this.target = target;

    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'toolbarTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
  }
}
