/*
 * Wires JobDetailFragment's annotated fields to its inflated layout: every view is required and
 * checked against its expected type, the quiz button gets a click listener, and the two colors are
 * resolved from the root view's context. unbind undoes all of this and may run only once.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list.details;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.RadarChart;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

public class JobDetailFragment_ViewBinding implements Unbinder {
  private JobDetailFragment target;

  /**
   * Kept apart from target.headerQuizButton so unbind can still remove the click listener after
   * the fragment's fields are cleared.
   */
  private View quizButtonView;

  @UiThread
  public JobDetailFragment_ViewBinding(final JobDetailFragment target, View source) {
    this.target = target;

    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.webView = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.content_web_view, "field 'webView'", BalthazarWebView.class);
    target.errorView = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.content_error_view, "field 'errorView'", ErrorView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.content_progressbar_view, "field 'progressBar'");
    target.radarChartView = Utils.findRequiredViewAsType(source, R.id.radar_chart_view, "field 'radarChartView'", RadarChart.class);
    target.contentHeader = Utils.findRequiredView(source, R.id.content_header, "field 'contentHeader'");
    target.headerJobTitle = Utils.findRequiredViewAsType(source, R.id.job_title, "field 'headerJobTitle'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text names both if the
    // view is missing.
    View view = Utils.findRequiredView(source, R.id.quiz_button, "field 'headerQuizButton' and method 'onQuizButtonClicked'");
    target.headerQuizButton = Utils.castView(view, R.id.quiz_button, "field 'headerQuizButton'", TextView.class);
    quizButtonView = view;
    // The debouncing listener ignores repeated taps within the same frame, so a quick double tap
    // reaches onQuizButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuizButtonClicked();
      }
    });
    Context context = source.getContext();
    // Colors are read once at bind time, so a configuration change needs a new binding to pick up
    // new values.
    target.labelColor = ContextCompat.getColor(context, R.color.colorGrey);
    target.jobValueColor = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobDetailFragment target = this.target;
    // Clearing target first makes a second call fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentContainer = null;
    target.webView = null;
    target.errorView = null;
    target.progressBar = null;
    target.radarChartView = null;
    target.contentHeader = null;
    target.headerJobTitle = null;
    target.headerQuizButton = null;

    quizButtonView.setOnClickListener(null);
    quizButtonView = null;
  }
}
