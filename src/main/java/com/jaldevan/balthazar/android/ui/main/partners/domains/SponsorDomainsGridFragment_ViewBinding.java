/*
 * Binds the domain grid fragment's error view, RecyclerView and progress view from the inflated
 * layout when constructed, and clears those three fields once in unbind. The fragment's null
 * checks in its animation listeners depend on these fields being cleared.
 */
package com.jaldevan.balthazar.android.ui.main.partners.domains;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.cahiersdevacances.R;

public class SponsorDomainsGridFragment_ViewBinding implements Unbinder {
  private SponsorDomainsGridFragment target;

  @UiThread
  public SponsorDomainsGridFragment_ViewBinding(SponsorDomainsGridFragment target, View source) {
    this.target = target;

    target.errorView = Utils.findRequiredViewAsType(source, R.id.list_errorview, "field 'errorView'", ErrorView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    // The progress view is bound as a plain View, so any widget type with this id fits.
    target.progressBar = Utils.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorDomainsGridFragment target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorView = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
