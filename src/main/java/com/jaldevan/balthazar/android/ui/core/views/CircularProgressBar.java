/*
 * View that draws up to three arcs over one shared start angle and sweep: a full background arc,
 * then a secondary arc, then a primary arc on top. The secondary and primary arc lengths are their
 * value divided by `max`, times the sweep. Angles, stroke width and colours come from XML
 * attributes or built-in defaults. `max`, `progress` and `secondaryProgress` start at 0 and change
 * only through the setters. The order of calls matters: `setMax` must come before `setProgress`,
 * because `setProgress` clamps against the `max` in effect at that moment.
 */
package com.jaldevan.balthazar.android.ui.core.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.R;

public class CircularProgressBar extends View {

    /**
     * Canvas angle 0 points to three o'clock and grows clockwise, so the defaults draw a full
     * circle starting at the right.
     */
    private static final int DEFAULT_START_ANGLE = 0;
    private static final int DEFAULT_SWEEP_ANGLE = 360;
    /**
     * A stroke width of 0 makes Paint draw a one-pixel hairline.
     */
    private static final int DEFAULT_ARC_WIDTH = 0;

    private Paint arcPaint;
    private RectF arcRectF;

    private float startAngle;
    private float sweepAngle;
    private int arcWidth;

    private int max;
    private int progress;
    private int secondaryProgress;

    @ColorInt private int colorProgress;
    @ColorInt private int colorSecondaryProgress;
    @ColorInt private int colorBackground;


    /**
     * The code-only constructor has no attributes, so every value takes its default here.
     */
    public CircularProgressBar(Context context) {
        super(context);
        this.startAngle = DEFAULT_START_ANGLE;
        this.sweepAngle = DEFAULT_SWEEP_ANGLE;
        this.arcWidth = DEFAULT_ARC_WIDTH;
        this.colorProgress = ContextCompat.getColor(context, R.color.colorBlue);
        this.colorSecondaryProgress = ContextCompat.getColor(context, R.color.colorRed);
        this.colorBackground = ContextCompat.getColor(context, R.color.colorGreyLight);
        initView(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray styledAttrs = getContext()
                .obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
        this.startAngle = styledAttrs.getFloat(R.styleable.CircularProgressBar_startAngle, DEFAULT_START_ANGLE);
        this.sweepAngle = styledAttrs.getFloat(R.styleable.CircularProgressBar_sweepAngle, DEFAULT_SWEEP_ANGLE);
        // The offset is truncated to whole pixels, which keeps `arcWidth` an int.
        this.arcWidth = styledAttrs.getDimensionPixelOffset(R.styleable.CircularProgressBar_arcWidth, DEFAULT_ARC_WIDTH);
        this.colorProgress = styledAttrs.getColor(R.styleable.CircularProgressBar_colorProgress, ContextCompat.getColor(context, R.color.colorBlue));
        this.colorSecondaryProgress = styledAttrs.getColor(R.styleable.CircularProgressBar_colorSecondaryProgress, ContextCompat.getColor(context, R.color.colorRed));
        this.colorBackground = styledAttrs.getColor(R.styleable.CircularProgressBar_colorBackground, ContextCompat.getColor(context, R.color.colorGreyLight));
        styledAttrs.recycle();
    }

    private void initView(Context context) {
        this.arcPaint = new Paint();
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setStrokeWidth(this.arcWidth);
        // The rectangle is only a holder; `onDraw` recomputes its edges on every draw from the
        // current size and stroke width.
        this.arcRectF = new RectF(0, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke to
        // keep it inside the view. Example: width 200 and arcWidth 10 give left 5 and right 195.
        // An odd width such as 5 insets by only 2 because of integer division.
        this.arcRectF.left = this.arcWidth / 2;
        this.arcRectF.right = getWidth() - this.arcWidth / 2;
        this.arcRectF.top = this.arcWidth / 2;
        this.arcRectF.bottom = getHeight() - this.arcWidth / 2;

        // The drawing order puts the background first and the primary arc last, so the primary arc
        // covers the secondary one where they overlap.
        this.arcPaint.setColor(colorBackground);
        canvas.drawArc(this.arcRectF, startAngle, sweepAngle, false, this.arcPaint);

        this.arcPaint.setColor(colorSecondaryProgress);
        // The check on `max` avoids dividing by zero. With max 0 only the background shows.
        // Example: secondary 40 of max 100 over a 360° sweep gives a 144° arc.
        float relativeSecondaryProgress = max != 0 ? (float) secondaryProgress / (float) max : 0;
        canvas.drawArc(this.arcRectF, startAngle, relativeSecondaryProgress * sweepAngle,
                false, this.arcPaint);

        this.arcPaint.setColor(colorProgress);
        // Example: progress 25 of max 100 over a 270° sweep gives a 67.5° arc.
        float relativeProgress = max != 0 ? (float) progress / (float) max : 0;
        canvas.drawArc(this.arcRectF, startAngle, relativeProgress * sweepAngle, false,
                this.arcPaint);
    }

    public void setProgress(int progress) {
        // Clamps into 0 to `max`, so while `max` is still 0 every value is stored as 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > max) {
            progress = max;
        }

        this.progress = progress;
        invalidate();
    }

    public void setSecondaryProgress(int progress) {
        // Unlike `setProgress`, the value is stored as given, without clamping.
        this.secondaryProgress = progress;
        invalidate();
    }

    public void setMax(int max) {
        // Progress values already stored are not re-clamped against the new maximum.
        this.max = max;
        invalidate();
    }

    public void setArcWidth(int arcWidth) {
        this.arcWidth = arcWidth;
        // The paint is updated together with the field, because `onDraw` uses the field for the
        // inset and the paint for the stroke.
        this.arcPaint.setStrokeWidth(this.arcWidth);
        invalidate();
    }

    public void setStartAngle(float startAngle) {
        // There is no `invalidate` here, so the new angle appears only on the next redraw
        // triggered by something else.
        this.startAngle = startAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

}
