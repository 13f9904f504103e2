/*
 * Draws radar x-axis labels that may contain line breaks. The first line uses the axis paint and
 * the last line uses a separately coloured subtitle paint. renderAxisLabels places each label at a
 * radius scaled by an angle-dependent correction and by the longest label length, then calls
 * drawLabel, which splits the text and stacks the lines downward.
 */
package com.jaldevan.balthazar.android.ui.core.views.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRendererRadarChart;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MultilineXAxisRenderedRadarChart extends XAxisRendererRadarChart {

    /**
     * Subtitle paint is blue until setSubtitleTextColor changes it. Its size and typeface are
     * copied once, at construction, from the axis.
     */
    private Paint mAxisSubtitleLabelPaint;
    private RadarChart radarChart;

    MultilineXAxisRenderedRadarChart(ViewPortHandler viewPortHandler, XAxis xAxis, RadarChart chart) {
        super(viewPortHandler, xAxis, chart);
        this.radarChart = chart;

        mAxisSubtitleLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisSubtitleLabelPaint.setColor(Color.BLUE);
        mAxisSubtitleLabelPaint.setTextSize(mAxis.getTextSize());
        mAxisSubtitleLabelPaint.setTypeface(mAxisLabelPaint.getTypeface());
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angle) {

        String[] lines = formattedLabel.split("\n");

        // Two lines: the subtitle goes 1.3 text heights below the title. One line: it is drawn
        // with the main paint only.
        if (lines.length == 2) {
            Utils.drawXAxisValue(c, lines[0], x, y, mAxisLabelPaint, anchor, angle);
            Utils.drawXAxisValue(c, lines[1], x, y + mAxisLabelPaint.getTextSize() * 1.3f, mAxisSubtitleLabelPaint, anchor, angle);
        } else if (lines.length == 1) {
            Utils.drawXAxisValue(c, lines[0], x, y, mAxisLabelPaint, anchor, angle);
        } else {
            // Assumes at least three lines; for four lines or more
            // the lines between the second and the last are skipped.
            Utils.drawXAxisValue(c, lines[0], x, y, mAxisLabelPaint, anchor, angle);
            // Three or more lines: the second line goes 1.2 text heights down in the main paint,
            // and the last line goes 2.6 text heights down in the subtitle paint.
            Utils.drawXAxisValue(c, lines[1], x, y + mAxisLabelPaint.getTextSize() * 1.2f, mAxisLabelPaint, anchor, angle);
            Utils.drawXAxisValue(c, lines[lines.length - 1], x, y + mAxisLabelPaint.getTextSize() * 1.3f * 2, mAxisSubtitleLabelPaint, anchor, angle);
        }
    }

    @Override
    public void renderAxisLabels(Canvas c) {

        // Nothing is drawn when the axis or its labels are disabled.
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled())
            return;

        float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        // The anchor centres each label horizontally and places it a quarter of its height from
        // the top.
        MPPointF drawLabelAnchor = MPPointF.getInstance(0.5f, 0.25f);

        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());

        float sliceangle = radarChart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = radarChart.getFactor();

        MPPointF center = radarChart.getCenterOffsets();
        MPPointF pOut = MPPointF.getInstance(0, 0);
        // First pass: finds the longest formatted label, which decides below whether every label
        // is pushed further out.
        int maxLength = 0;
        for (int i = 0; i < radarChart.getData().getMaxEntryCountSet().getEntryCount(); i++) {

            String label = mXAxis.getValueFormatter().getFormattedValue(i, mXAxis);
            if(label != null && label.length() > maxLength)
                maxLength = label.length();
        }

        for (int i = 0; i < radarChart.getData().getMaxEntryCountSet().getEntryCount(); i++) {

            String xAxisLabel = mXAxis.getValueFormatter().getFormattedValue(i, mXAxis);

            // Adding the chart rotation before the modulo keeps the angle within 0-360 for the
            // band checks.
            float angle = (sliceangle * i + radarChart.getRotationAngle()) % 360;

            String[] lines = xAxisLabel.split("\n");
            float correction = 1.1f;
            int lineCount = lines.length;

            if(lines.length >= 1) {

                // At 90° the correction is 0.5, at 45° it is 0.55, and near 180° it is 0.7, except
                // exactly 180°, which matches the first band and stays 0.6. At 270° it is 0.7 only
                // for labels with more than two lines; otherwise it stays 0.6.
                correction = 0.6f;
                if (angle >= 0 && angle <= 15 || angle >= 345 && angle <= 360 || angle == 180) {
                    correction = 0.6f;
                } else if (angle >= 170 && angle <= 190) {
                    correction = 0.7f;
                } else if (angle == 90) {
                    correction = 0.5f;
                } else if (angle > 0 && angle < 170) {
                    correction = 0.55f;
                } else if(lineCount > 2) {
                    correction = 0.7f;
                }
            }
            // When every label is shorter than 10 characters, all radii grow by 1.8, so 90°
            // becomes 0.5 × 1.8 = 0.9.
            if(maxLength < 10)
                correction *= 1.8f;

            // The label radius adds half the rotated label width to the scaled distance, so wider
            // labels sit further from the centre.
            Utils.getPosition(center, (radarChart.getYRange() * factor * correction) + (mXAxis.mLabelRotatedWidth / 2.0f), angle, pOut);
            float adjust = 0;
            // Labels at exactly 0° or 180° are lifted by 0.8 text heights per line; text size 30
            // with two lines gives -48 px.
            if(angle == 0 || angle == 180)
                adjust = -(int) (mAxisLabelPaint.getTextSize() * 0.8 * lineCount);
            drawLabel(c, xAxisLabel, pOut.x, pOut.y + adjust - (mXAxis.mLabelRotatedHeight / 2.0f), drawLabelAnchor, labelRotationAngleDegrees);
        }

        // All three pooled points are returned once every label is drawn.
        MPPointF.recycleInstance(center);
        MPPointF.recycleInstance(pOut);
        MPPointF.recycleInstance(drawLabelAnchor);
    }


    public void setSubtitleTextColor(int subtitleTextColor) {
        mAxisSubtitleLabelPaint.setColor(subtitleTextColor);
    }
}
