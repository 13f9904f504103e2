/*
 * Leading-margin span that reserves a fixed indent and draws a star glyph in it, on the first line
 * of the span only, optionally in its own colour. Its gap width, colour flag and colour can be
 * written to a parcel and read back by the `Parcel` constructor in the same order.
 */
package com.jaldevan.balthazar.android.ui.core.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class CustomBulletSpan implements LeadingMarginSpan, ParcelableSpan {

    public static final int STANDARD_GAP_WIDTH = 2;
    /**
     * With the default gap of 2, the margin is 2 × 3 + 2 = 8 px.
     */
    private static final int BULLET_RADIUS = 3;
    private static Path sBulletPath = null;
    private final int mGapWidth;
    /**
     * `mColor` is applied only when this flag is true. Otherwise the star uses the paint's current
     * colour.
     */
    private final boolean mWantColor;
    private final int mColor;

    public CustomBulletSpan() {
        mGapWidth = STANDARD_GAP_WIDTH;
        mWantColor = false;
        mColor = 0;
    }

    public CustomBulletSpan(int gapWidth) {
        mGapWidth = gapWidth;
        mWantColor = false;
        mColor = 0;
    }

    public CustomBulletSpan(int gapWidth, int color) {
        mGapWidth = gapWidth;
        mWantColor = true;
        mColor = color;
    }

    /**
     * Reads gap, flag and colour in the same order that `writeToParcelInternal` writes them. The
     * flag is stored as 1 or 0.
     */
    public CustomBulletSpan(Parcel src) {
        mGapWidth = src.readInt();
        mWantColor = src.readInt() != 0;
        mColor = src.readInt();
    }

    @Override
    public int getSpanTypeId() {
        return getSpanTypeIdInternal();
    }

    public int getSpanTypeIdInternal() {
        return 8;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelInternal(dest, flags);
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        dest.writeInt(mGapWidth);
        dest.writeInt(mWantColor ? 1 : 0);
        dest.writeInt(mColor);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The same indent applies to every line, because `first` is ignored. Example: a gap of 10
        // gives 16 px.
        return 2 * BULLET_RADIUS + mGapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout l) {
        // The star is drawn only on the line where the span begins, so wrapped lines get the
        // indent but no star.
        if (((Spanned) text).getSpanStart(this) == start) {
            // The paint is shared with text drawing, so its style and, when changed, its colour
            // are saved here and restored below.
            Paint.Style style = p.getStyle();
            int oldcolor = 0;

            if (mWantColor) {
                oldcolor = p.getColor();
                p.setColor(mColor);
            }

            p.setStyle(Paint.Style.FILL);

            // Draw a star character as the bullet
            c.drawText("\u2605", x + dir * BULLET_RADIUS, baseline, p);

            if (mWantColor) {
                p.setColor(oldcolor);
            }

            p.setStyle(style);
        }
    }
}
