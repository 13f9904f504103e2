/*
 * Links the discipline-list fragment's view fields to views in its inflated layout and attaches
 * click handlers for the stats card and the ad card. unbind reverses both and may run only once.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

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

public class CourseDisciplineListFragment_ViewBinding implements Unbinder {
  private CourseDisciplineListFragment target;

  /**
   * Kept only so unbind can detach the stats card click listener.
   */
  private View view2131296434;

  /**
   * Kept so unbind can detach the ad card listener; the ad card has no field in the fragment.
   */
  private View view2131296427;

  @UiThread
  public CourseDisciplineListFragment_ViewBinding(final CourseDisciplineListFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has the wrong type, so a
    // layout mismatch shows up at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.course_discipline_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.course_discipline_list_errorview, "field 'errorView'", ErrorView.class);
    target.progressBar = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.list_progressbar, "field 'progressBar'");
    target.headerAppUnique = Utils.findRequiredViewAsType(source, R.id.header_pub, "field 'headerAppUnique'", ViewGroup.class);
    target.headerStats = Utils.findRequiredViewAsType(source, R.id.header_stats, "field 'headerStats'", ViewGroup.class);
    // One lookup serves both the cardStats field and its click handler.
    view = Utils.findRequiredView(source, R.id.card_stats, "field 'cardStats' and method 'onStatsCardClicked'");
    target.cardStats = Utils.castView(view, R.id.card_stats, "field 'cardStats'", ThreeValuesStatsLayout.class);
    view2131296434 = view;
    // Debouncing listeners ignore further clicks for a short moment after handling one, so a quick
    // double tap reaches the presenter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatsCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_pub, "method 'onAdCardClicked'");
    view2131296427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdCardClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDisciplineListFragment target = this.target;
    // Clearing target first makes any second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.errorView = null;
    target.progressBar = null;
    target.headerAppUnique = null;
    target.headerStats = null;
    target.cardStats = null;

    // Removing the listeners drops the views' references back to the fragment.
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
  }
}
