/*
 * Connects JobTestResultFragment to its layout: the constructor, which ButterKnife.bind creates
 * from the fragment and its root view, fills every bound view field, attaches the retry click
 * handler and resolves the two colors from the view's context, and unbind later clears those
 * fields and the handler. Calls must pair: bind once, then unbind once.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.results;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.RadarChart;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.LinearProgressBarRoundCorner;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class JobTestResultFragment_ViewBinding implements Unbinder {
    private JobTestResultFragment target;

    /**
     * Holds the retry view so unbind can remove its click listener after the fragment's field has
     * been cleared.
     */
    private View view7f0902a7;

    @UiThread
    public JobTestResultFragment_ViewBinding(final JobTestResultFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has the wrong type, so a layout change shows up at bind time.
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.list_error_view, "field 'errorView'", ErrorView.class);
        target.progressBar = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.list_progressbar, "field 'progressBar'");
        target.positiveContainer = Utils.findRequiredView(source, R.id.positive_result_container, "field 'positiveContainer'");
        target.positiveResultText = Utils.findRequiredViewAsType(source, R.id.positive_result_text, "field 'positiveResultText'", TextView.class);
        target.negativeContainer = Utils.findRequiredView(source, R.id.negative_result_container, "field 'negativeContainer'");
        target.negativeResultText = Utils.findRequiredViewAsType(source, R.id.negative_result_text, "field 'negativeResultText'", TextView.class);
        target.radarChartView = Utils.findRequiredViewAsType(source, R.id.radar_chart_view, "field 'radarChartView'", RadarChart.class);
        view = Utils.findRequiredView(source, R.id.quiz_retry, "field 'retryButton' and method 'onRetryButtonClicked'");
        target.retryButton = view;
        view7f0902a7 = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a double tap sends one retry to the presenter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRetryButtonClicked();
            }
        });
        target.userCompatibility = Utils.findRequiredViewAsType(source, R.id.user_compatibility, "field 'userCompatibility'", LinearProgressBarRoundCorner.class);
        target.userCompatibilityValue = Utils.findRequiredViewAsType(source, R.id.compatibility_value, "field 'userCompatibilityValue'", TextView.class);

        Context context = source.getContext();
        // Colors are resolved once from the view's context at bind time; a later theme change is
        // not picked up by these fields.
        target.labelColor = ContextCompat.getColor(context, R.color.colorGrey);
        target.jobValueColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    @CallSuper
    @Override
    public void unbind() {
        JobTestResultFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentContainer = null;
        target.scrollView = null;
        target.errorView = null;
        target.progressBar = null;
        target.positiveContainer = null;
        target.positiveResultText = null;
        target.negativeContainer = null;
        target.negativeResultText = null;
        target.radarChartView = null;
        target.retryButton = null;
        target.userCompatibility = null;
        target.userCompatibilityValue = null;

        // Removing the listener stops the view from calling back into the fragment after its
        // bindings are cleared.
        view7f0902a7.setOnClickListener(null);
        view7f0902a7 = null;
    }
}
