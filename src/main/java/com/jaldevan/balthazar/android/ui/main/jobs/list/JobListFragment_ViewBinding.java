/*
 * Butter Knife binding for JobListFragment. The constructor lets the superclass bind its views
 * first, then looks up the list, error and progress views by id and assigns them to the fragment's
 * fields. unbind nulls those fields and then delegates to the superclass, and it throws if called
 * a second time.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.domains.AbstractDomainList_ViewBinding;
import com.jaldevan.cahiersdevacances.R;

public class JobListFragment_ViewBinding extends AbstractDomainList_ViewBinding {
  private JobListFragment target;

  @UiThread
  public JobListFragment_ViewBinding(JobListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails at bind time rather than
    // later with a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.list_errorview, "field 'errorView'", ErrorView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    JobListFragment target = this.target;
    // Clearing target makes a second unbind fail with IllegalStateException instead of silently
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.errorView = null;
    target.progressBar = null;

    super.unbind();
  }
}
