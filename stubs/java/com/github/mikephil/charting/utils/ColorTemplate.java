// Part of a plain stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.utils;

/**
 * Colour helpers.
 */
public class ColorTemplate {

    /** The colour with its alpha replaced, alpha from 0 to 255. */
    public static int colorWithAlpha(int color, int alpha) {
        return (color & 0xffffff) | ((alpha & 0xff) << 24);
    }
}
