/*
 * ButterKnife binder that looks up a results fragment's error view, optional list and progress bar
 * in the inflated view and writes them into its fields, then clears them on unbind.
 */
package com.jaldevan.balthazar.android.ui.main.results.abstractContent;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.cahiersdevacances.R;

public class ContentResultsFragment_ViewBinding implements Unbinder {
  private ContentResultsFragment target;

  @UiThread
  public ContentResultsFragment_ViewBinding(ContentResultsFragment target, View source) {
    this.target = target;

    target.errorView = Utils.findRequiredViewAsType(source, R.id.list_errorview, "field 'errorView'", ErrorView.class);
    // Optional lookup: a missing list view leaves the field null instead of failing, matching the
    // fragment's null checks; the other two throw if absent.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.list_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentResultsFragment target = this.target;
    // A second unbind call fails here because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorView = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
