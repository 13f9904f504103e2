/*
 * Replaces the inherited progress drawable with a two-layer one built in code: a light grey
 * rounded track, and a rounded fill in the app color that ProgressBar clips to the progress. Each
 * constructor runs the parent chain first, so this drawable replaces the one the horizontal style
 * set.
 */
package com.jaldevan.balthazar.android.ui.core.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.R;

/**
 * Linear progress bar drawn as a rounded track with a rounded fill in the app color.
 */
public class LinearProgressBarRoundCorner extends LinearProgressBar {

    public LinearProgressBarRoundCorner(Context context) {
        super(context);
        init(context);
    }

    public LinearProgressBarRoundCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinearProgressBarRoundCorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // An 8 dp corner radius in pixels, e.g. 16 px at density 2.
        float radius = context.getResources().getDisplayMetrics().density * 8;

        GradientDrawable track = new GradientDrawable();
        track.setCornerRadius(radius);
        track.setColor(ContextCompat.getColor(context, R.color.colorGreyLight));

        GradientDrawable fill = new GradientDrawable();
        fill.setCornerRadius(radius);
        fill.setColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorApp)));

        // The ClipDrawable shows only the start part of the fill, as wide as its level, which
        // ProgressBar sets from progress over max.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{track, new ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL)});
        // These ids are how ProgressBar tells the track from the layer it must clip.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        setProgressDrawable(layers);
    }
}
