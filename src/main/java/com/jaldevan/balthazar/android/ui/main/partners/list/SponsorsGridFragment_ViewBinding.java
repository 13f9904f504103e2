/*
 * Binds the fragment's error view, grid and progress bar fields to views found by id in the given
 * root view, and clears those fields again on unbind.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.cahiersdevacances.R;

public class SponsorsGridFragment_ViewBinding implements Unbinder {
  private SponsorsGridFragment target;

  @UiThread
  public SponsorsGridFragment_ViewBinding(SponsorsGridFragment target, View source) {
    this.target = target;

    // This lookup fails when the id is missing or the view has another type; the field name string
    // is used in that error.
    target.errorView = Utils.findRequiredViewAsType(source, R.id.list_errorview, "field 'errorView'", ErrorView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorsGridFragment target = this.target;
    // A second unbind throws, because the first one nulls target; the fragment also drops its
    // Unbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorView = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
