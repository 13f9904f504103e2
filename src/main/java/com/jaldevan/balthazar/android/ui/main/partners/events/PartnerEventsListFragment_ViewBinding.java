/*
 * ButterKnife binder for the list fragment. The constructor looks up the error view, the list and
 * the progress bar in the inflated layout and assigns them to the fragment's fields, failing if
 * any of them is missing. unbind sets those fields back to null.
 */
package com.jaldevan.balthazar.android.ui.main.partners.events;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.cahiersdevacances.R;

public class PartnerEventsListFragment_ViewBinding implements Unbinder {
  private PartnerEventsListFragment target;

  @UiThread
  public PartnerEventsListFragment_ViewBinding(PartnerEventsListFragment target, View source) {
    this.target = target;

    target.errorView = Utils.findRequiredViewAsType(source, R.id.list_errorview, "field 'errorView'", ErrorView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerEventsListFragment target = this.target;
    // The binder works only once: clearing target makes a second unbind throw instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorView = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
