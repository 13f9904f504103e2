/*
 * Adds nothing to the MPAndroidChart CombinedChart: its three constructors pass their arguments
 * straight to the matching super constructors, so layouts can name this class in the chart's
 * place.
 */
package com.jaldevan.balthazar.android.ui.core.views.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;

/**
 * The combined bar and line chart of the coaching screens.
 */
public class CustomCombinedChart extends CombinedChart {

    public CustomCombinedChart(Context context) {
        super(context);
    }

    public CustomCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
