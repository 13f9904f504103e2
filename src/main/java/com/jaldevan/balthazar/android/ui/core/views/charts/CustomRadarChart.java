/*
 * Radar chart that replaces the library's x-axis label renderer and data renderer with the two
 * custom renderers in this package. It also makes the value-to-pixel factor depend only on the
 * view's measured width. The two colour setters reach those renderers through casts that hold
 * because init installs them.
 */
package com.jaldevan.balthazar.android.ui.core.views.charts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.github.mikephil.charting.charts.RadarChart;
import com.jaldevan.balthazar.android.utils.UIUtils;

public class CustomRadarChart extends RadarChart {

    // Constants
    private static final int COLORED_CIRCLE_SIZE_DP = 4;

    public CustomRadarChart(Context context) {
        super(context);
    }

    public CustomRadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The library constructors call init, so both replacement renderers are in place before any
     * draw; the dot radius is 4 dp converted to pixels.
     */
    @Override
    protected void init() {
        super.init();
        mXAxisRenderer = new MultilineXAxisRenderedRadarChart(mViewPortHandler, mXAxis, this);
        mRenderer = new CustomRadarChartRenderer(this, mAnimator, mViewPortHandler, UIUtils.dpToPx(getContext(), COLORED_CIRCLE_SIZE_DP));
    }

    /**
     * Width bands: a 700 px wide view gets 1.3, a 500 px view gets 1.0 and anything from 800 px up
     * gets 1.65. This scale is used by both custom renderers.
     */
    @Override
    public float getFactor() {
        //Width of view
        int width = getMeasuredWidth();

        if(width < 600) {
            return 1.0f;
        }
        else if(width < 800) {
            return 1.3f;
        }
        return 1.65f;
    }

    /**
     * The cast relies on init having installed the multiline renderer; the same holds for the data
     * renderer in setCircleColor.
     */
    public void setXAxisSubtitleColor(@ColorInt int color) {
        ((MultilineXAxisRenderedRadarChart) mXAxisRenderer).setSubtitleTextColor(color);
    }

    public void setCircleColor(@ColorInt int color) {
        ((CustomRadarChartRenderer) mRenderer).setCircleColor(color);
    }
}
