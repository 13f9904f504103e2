/*
 * ButterKnife view binding for JobTestResultActivity. It finds activity_toolbar_title under the
 * given root and assigns it to toolbarTxtTitle, and the lookup fails if the view is missing or has
 * another type. unbind clears both the field and the target, so a second unbind throws.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.results;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class JobTestResultActivity_ViewBinding implements Unbinder {
  private JobTestResultActivity target;

  @UiThread
  public JobTestResultActivity_ViewBinding(JobTestResultActivity target) {
    // The default root is the window's decor view, so this must run after setContentView has
    // installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobTestResultActivity_ViewBinding(JobTestResultActivity target, View source) {
    this.target = target;

    target.toolbarTxtTitle = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'toolbarTxtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobTestResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTxtTitle = null;
  }
}
