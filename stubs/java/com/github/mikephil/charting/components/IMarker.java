// Part of a plain stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A view shown over a highlighted value of a chart.
 */
public interface IMarker {

    /** Shift of the marker from the highlighted point, in pixels. */
    MPPointF getOffset();

    /** Updates the marker's content for the highlighted entry. */
    void refreshContent(Entry e, Highlight highlight);
}
