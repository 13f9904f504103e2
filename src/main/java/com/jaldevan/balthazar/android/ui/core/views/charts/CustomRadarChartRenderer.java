/*
 * Draws the radar web with its own geometry. Each spoke runs from the centre to a shortened
 * radius, and a filled dot is drawn just past the spoke's end. Five concentric rings follow, taken
 * from the first five y-axis entries. Spoke length depends on the spoke's rotated angle and on the
 * number of axes.
 */
package com.jaldevan.balthazar.android.ui.core.views.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.renderer.RadarChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CustomRadarChartRenderer extends RadarChartRenderer {

    private final int circleRadiusSize;
    /**
     * Fill paint for the spoke-end dots; its colour comes from setCircleColor, which
     * CustomRadarChart exposes.
     */
    private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CustomRadarChartRenderer(RadarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler, int circleRadiusSize) {
        super(chart, animator, viewPortHandler);
        mCirclePaint.setStrokeWidth(1f);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setAlpha(150);
        this.circleRadiusSize = circleRadiusSize;
    }

    @Override
    protected void drawWeb(Canvas c) {

        float sliceangle = mChart.getSliceAngle();
        float factor = mChart.getFactor();
        float rotationangle = mChart.getRotationAngle();
        MPPointF center = mChart.getCenterOffsets();

        // draw the web lines that come from the center
        mWebPaint.setStrokeWidth(mChart.getWebLineWidth());
        mWebPaint.setColor(mChart.getWebColor());
        mWebPaint.setAlpha(mChart.getWebAlpha());

        // With a skip count of 1 only every second axis gets a spoke.
        final int xIncrements = 1 + mChart.getSkipWebLineCount();
        // The spoke count is taken from the data set that has the most entries.
        int labelCount = mChart.getData().getMaxEntryCountSet().getEntryCount();

        MPPointF p = MPPointF.getInstance(0, 0);

        for (int i = 0; i < labelCount; i += xIncrements) {

            float angle = (sliceangle * i);
            // The modulo keeps the angle in the 0-360 range used by the correction bands below;
            // drawing itself uses the unreduced angle.
            float rotatedAngle = ((mChart.getRotationAngle() + angle) % 360);

            // Spokes near 0°/360° and 170-190° get 0.86, exactly 270° and the 10-170° band get
            // 0.95, and other angles such as 200-349° get 0.93.
            float correction = 0.86f;
            if(rotatedAngle >= 0 && rotatedAngle <= 10
                    || rotatedAngle >= 350 && rotatedAngle <= 360) {
                correction = 0.86f;
            }
            else if(rotatedAngle == 270){
                correction = 0.95f;
            }
            else if(rotatedAngle >= 170 && rotatedAngle <= 190) {
                correction = 0.86f;
            }
            else if(rotatedAngle > 10 && rotatedAngle < 170) {
                correction = 0.95f;
            }
            else {
                correction = 0.93f;
            }

            // With fewer than six axes every spoke shrinks by a further 5%, for example 0.95
            // becomes 0.9025.
            if(labelCount < 6) {
                correction *= 0.95f;
            }
            // Example: yRange 100, factor 1.3 and correction 0.86 give a spoke 111.8 px long.
            float radiusX = ((mChart.getYRange() * factor) * correction);
            Utils.getPosition(center, radiusX, angle + rotationangle, p);
            c.drawLine(center.x, center.y, p.x, p.y, mWebPaint);
            // The dot sits 0.04 further out than the spoke end; with the numbers above, that is
            // 100 × 1.3 × 0.90 = 117 px from the centre.
            Utils.getPosition(center, (mChart.getYRange() * factor) * (correction + 0.04f), angle + rotationangle, p);
            c.drawCircle(p.x, p.y, circleRadiusSize, mCirclePaint);
        }
        MPPointF.recycleInstance(p);

        // draw the inner-web
        mWebPaint.setStrokeWidth(mChart.getWebLineWidthInner());
        mWebPaint.setColor(mChart.getWebColorInner());
        mWebPaint.setAlpha(mChart.getWebAlpha());

        // Exactly five inner rings are drawn, one for each of the first five y-axis entries.
        int labelPercentage = 5;

        MPPointF p1out = MPPointF.getInstance(0, 0);
        MPPointF p2out = MPPointF.getInstance(0, 0);
        for (int j = 0; j < labelPercentage; j++) {

            float yDiff = mChart.getYAxis().mEntries[j] - mChart.getYChartMin();
            float r = yDiff * factor;

            // Each ring is drawn at 80% of that entry's scaled distance from the chart minimum.
            c.drawCircle(center.x, center.y, (r * 0.8f), mWebPaint);
        }
        MPPointF.recycleInstance(p1out);
        MPPointF.recycleInstance(p2out);
    }

    public void setCircleColor(int circleColor) {
        mCirclePaint.setColor(circleColor);
    }
}
