/*
 * Image view that tints its whole image by multiplying it with one colour. The colour comes from
 * the `blendedColor` XML attribute, or from the `colorApp` resource when the attribute is absent
 * or the view is built in code. Every constructor settles the colour first and then calls
 * `initView`, which applies the filter. `setBlendedColor` changes the colour later and reapplies
 * the filter.
 */
package com.jaldevan.balthazar.android.ui.core.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.R;

public class BlendedImageView extends ImageView {

    @ColorRes
    private static final int DEFAULT_BLENDED_COLOR = R.color.colorApp;

    @ColorInt
    private int blendedColor;

    public BlendedImageView(Context context) {
        super(context);
        // The code-only constructor has no attributes to read, so it takes the default colour
        // resource directly.
        this.blendedColor = ContextCompat.getColor(context, DEFAULT_BLENDED_COLOR);
        initView(context);
    }

    public BlendedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView(context);
    }

    public BlendedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BlendedImageView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        initView(context);
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray styledAttrs = getContext()
                .obtainStyledAttributes(attrs, R.styleable.BlendedImageView);
        // The resource colour is the fallback when the attribute is not set in XML.
        this.blendedColor = styledAttrs.getColor(
                R.styleable.BlendedImageView_blendedColor,
                ContextCompat.getColor(getContext(), DEFAULT_BLENDED_COLOR));
        // The typed array is released only after the colour has been read out of it.
        styledAttrs.recycle();
    }

    private void initView(Context context) {
        updateColorFilter();
    }

    public void setBlendedColor(@ColorInt int blendedColor) {
        this.blendedColor = blendedColor;
        updateColorFilter();
    }

    private void updateColorFilter() {
        clearColorFilter();
        // MULTIPLY multiplies each channel by the colour, so white pixels become exactly the
        // blended colour, black stays black, and mid-grey becomes a darker shade of it.
        setColorFilter(this.blendedColor, PorterDuff.Mode.MULTIPLY);
    }

}
