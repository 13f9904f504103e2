package com.jaldevan.balthazar.android.ui.core.views.charts;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.jaldevan.balthazar.android.R;

/**
 * Marker shown over a tapped chart value: the y value, written by the given formatter (the one of
 * the y axis, so it reads like the axis labels).
 */
public class YMarkerView extends MarkerView {

    private final ValueFormatter yAxisValueFormatter;
    private final TextView txtValue;

    public YMarkerView(Context context, ValueFormatter yAxisValueFormatter) {
        super(context, R.layout.view_chart_marker);
        this.yAxisValueFormatter = yAxisValueFormatter;
        this.txtValue = findViewById(R.id.txt_value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float value = e.getY();
        txtValue.setText(yAxisValueFormatter != null ? yAxisValueFormatter.getFormattedValue(value) : String.valueOf(value));
        super.refreshContent(e, highlight);
    }

    /**
     * Centered above the value.
     */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
