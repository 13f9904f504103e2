/*
 * Binds the fragment's RecyclerView field to the view with the list id when ButterKnife.bind runs,
 * and clears that field on unbind.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class TrainingAnnalsListFragment_ViewBinding implements Unbinder {
  private TrainingAnnalsListFragment target;

  @UiThread
  public TrainingAnnalsListFragment_ViewBinding(TrainingAnnalsListFragment target, View source) {
    this.target = target;

    // The lookup throws if the layout has no view with this id, or if that view is not a
    // RecyclerView.
    target.annalsRecyclerView = Utils.findRequiredViewAsType(source, R.id.training_annals_list_recyclerview, "field 'annalsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingAnnalsListFragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.annalsRecyclerView = null;
  }
}
