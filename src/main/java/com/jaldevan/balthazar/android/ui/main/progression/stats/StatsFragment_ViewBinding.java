/*
 * Connects StatsFragment's annotated fields to views in its inflated layout, reads its two
 * colours, and clears everything again on unbind. The constructor looks up each required view by
 * id and type, and hooks a debounced click listener on the results card to onClickCardResults. It
 * keeps that card view so unbind can detach the listener. unbind works once; a second call throws
 * IllegalStateException, because target has already been nulled.
 */
package com.jaldevan.balthazar.android.ui.main.progression.stats;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.LinearProgressBar;
import com.jaldevan.balthazar.android.ui.core.views.stats.ThreeValuesStatsLayout;

public class StatsFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also serves as the already-unbound marker.
   */
  private StatsFragment target;

  /**
   * The results card, held only so unbind can remove its click listener.
   */
  private View view7f0900af;

  @UiThread
  public StatsFragment_ViewBinding(final StatsFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or the view has another type; the quoted string names the field
    // in that error.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.txtLabelReady = Utils.findRequiredViewAsType(source, R.id.txt_label_ready, "field 'txtLabelReady'", TextView.class);
    target.txtValueReady = Utils.findRequiredViewAsType(source, R.id.txt_value_ready, "field 'txtValueReady'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.statsWeekLayout = Utils.findRequiredViewAsType(source, R.id.card_this_week, "field 'statsWeekLayout'", ThreeValuesStatsLayout.class);
    target.statsBestWeekLayout = Utils.findRequiredViewAsType(source, R.id.card_best_week, "field 'statsBestWeekLayout'", ThreeValuesStatsLayout.class);
    target.titleBestWeek = Utils.findRequiredView(source, R.id.txt_title2, "field 'titleBestWeek'");
    target.txtProgressMin = Utils.findRequiredViewAsType(source, R.id.txt_progress_min, "field 'txtProgressMin'", TextView.class);
    target.txtProgressMax = Utils.findRequiredViewAsType(source, R.id.txt_progress_max, "field 'txtProgressMax'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", LinearProgressBar.class);
    view = Utils.findRequiredView(source, R.id.card_results, "method 'onClickCardResults'");
    view7f0900af = view;
    // The debounced listener forwards each click to the fragment's onClickCardResults.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCardResults();
      }
    });

    Context context = source.getContext();
    // Colours are resolved through the context of the source view.
    target.colorReady = ContextCompat.getColor(context, R.color.colorStatsAnimationEnd);
    target.colorNotReady = ContextCompat.getColor(context, R.color.colorStatsAnimationStart);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatsFragment target = this.target;
    // Rejects a second unbind, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChart = null;
    target.txtLabelReady = null;
    target.txtValueReady = null;
    target.container = null;
    target.statsWeekLayout = null;
    target.statsBestWeekLayout = null;
    target.titleBestWeek = null;
    target.txtProgressMin = null;
    target.txtProgressMax = null;
    target.progressBar = null;

    // Detaching the listener drops the card's reference to the fragment.
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
  }
}
