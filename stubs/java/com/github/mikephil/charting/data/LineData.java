// Part of a plain stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.data;

/**
 * The lines of a line or combined chart.
 */
public class LineData extends ChartData<LineDataSet> {
}
