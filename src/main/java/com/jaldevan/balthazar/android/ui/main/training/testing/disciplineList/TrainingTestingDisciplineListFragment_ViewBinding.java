/*
 * Binds the fragment's annotated fields to views looked up by id in its root and wires the stats
 * card click, then undoes both on unbind. The constructor writes the fields straight into the
 * fragment, so an id missing from the layout fails at bind time with the quoted field name in the
 * message. unbind clears the fields, detaches the listener and refuses to run a second time.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.stats.ThreeValuesStatsLayout;

public class TrainingTestingDisciplineListFragment_ViewBinding implements Unbinder {
  private TrainingTestingDisciplineListFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view2131296434;

  @UiThread
  public TrainingTestingDisciplineListFragment_ViewBinding(
      final TrainingTestingDisciplineListFragment target, View source) {
    this.target = target;

    View view;
    target.disciplineRecyclerView = Utils.findRequiredViewAsType(source, R.id.training_testing_discipline_list_recyclerview, "field 'disciplineRecyclerView'", RecyclerView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.training_testing_discipline_list_errorview, "field 'errorView'", ErrorView.class);
    target.progressBar = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.list_progressbar, "field 'progressBar'");
    target.cardStatsValues = Utils.findRequiredViewAsType(source, R.id.card_stats_values, "field 'cardStatsValues'", ThreeValuesStatsLayout.class);
    // A single lookup serves both the field and the click handler: the view is cast to ViewGroup
    // for the field, and the listener goes on the raw view.
    view = Utils.findRequiredView(source, R.id.card_stats, "field 'cardStats' and method 'onStatsCardClicked'");
    target.cardStats = Utils.castView(view, R.id.card_stats, "field 'cardStats'", ViewGroup.class);
    view2131296434 = view;
    // The debouncing listener suppresses rapid repeated clicks before it calls onStatsCardClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatsCardClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingTestingDisciplineListFragment target = this.target;
    // A second unbind throws, which is why the fragment nulls its unbinder after use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, marking the binding as spent.
    this.target = null;

    target.disciplineRecyclerView = null;
    target.errorView = null;
    target.progressBar = null;
    target.cardStatsValues = null;
    target.cardStats = null;

    view2131296434.setOnClickListener(null);
    view2131296434 = null;
  }
}
