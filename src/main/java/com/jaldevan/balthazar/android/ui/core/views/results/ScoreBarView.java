/*
 * Custom View that paints a pill-shaped track across its padded area. Over it goes a fill of the
 * same height, whose width is barPercent of the track's. The fill color is read once, in init, and
 * only redraws follow setBarPercent.
 */
package com.jaldevan.balthazar.android.ui.core.views.results;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.R;

/**
 * A rounded horizontal bar filled to a fraction of its width, in the color given by
 * android:color (the app color by default) over a light grey track.
 */
public class ScoreBarView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One rectangle is reused for both shapes, so onDraw allocates nothing.
     */
    private final RectF rect = new RectF();
    /**
     * Between 0 and 1.
     */
    private float barPercent;

    public ScoreBarView(Context context) {
        super(context);
        init(context, null);
    }

    public ScoreBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScoreBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        trackPaint.setColor(ContextCompat.getColor(context, R.color.colorGreyLight));
        int barColor = ContextCompat.getColor(context, R.color.colorApp);
        if (attrs != null) {
            // attrs is null from the one-argument constructor, which keeps the app color.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
            barColor = a.getColor(0, barColor);
            a.recycle();
        }
        barPaint.setColor(barColor);
    }

    /**
     * The filled fraction, clamped to [0, 1]; e.g. 0.25 fills a quarter.
     */
    public void setBarPercent(float barPercent) {
        // E.g. 1.4 becomes 1 and -0.2 becomes 0.
        this.barPercent = Math.max(0f, Math.min(1f, barPercent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The radius is half the height, so both ends are semicircles.
        float radius = height / 2f;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (barPercent > 0f) {
            // The fill is at least as wide as it is tall, so a small score still shows a full
            // pill. E.g. with width 200 and height 10, 0.25 gives 50, while 0.02 gives 4, raised
            // to 10.
            rect.right = getPaddingLeft() + Math.max(width * barPercent, height);
            canvas.drawRoundRect(rect, radius, radius, barPaint);
        }
    }
}
