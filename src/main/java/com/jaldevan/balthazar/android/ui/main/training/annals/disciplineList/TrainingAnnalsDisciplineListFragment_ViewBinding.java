/*
 * Connects the fragment's three view fields to the views of an inflated layout and clears them
 * again on unbind. The constructor looks up each view by id and fails if one is missing or, for
 * the typed lookups, of the wrong class. unbind nulls all three fields and throws if it is called
 * a second time.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.disciplineList;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class TrainingAnnalsDisciplineListFragment_ViewBinding implements Unbinder {
  private TrainingAnnalsDisciplineListFragment target;

  @UiThread
  public TrainingAnnalsDisciplineListFragment_ViewBinding(
      TrainingAnnalsDisciplineListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.training_discipline_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.training_annals_list_errorview, "field 'errorView'", ErrorView.class);
    target.progressBar = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.list_progressbar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingAnnalsDisciplineListFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.errorView = null;
    target.progressBar = null;
  }
}
