// Part of a plain stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;

/**
 * A labelled list of entries with its drawing settings.
 */
public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    /** Largest x of the entries, 0 when there are none. */
    float getXMax();

    void setDrawValues(boolean enabled);

    void setValueTextSize(float size);

    void setValueTypeface(Typeface typeface);

    void setHighlightEnabled(boolean enabled);
}
