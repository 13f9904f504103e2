/*
 * Radio button whose label starts with an image that is vertically centred on the text line.
 * `init` reads the drawable and an optional size from XML. It wraps the drawable in a
 * `VerticalImageSpan` and re-applies the current label. The overridden `setText` puts two spaces
 * in front of every label and covers the first space with `imageSpan`. Because the drawable is not
 * one of the view's own compound drawables, the state, jump and verify overrides forward checked
 * or pressed states to it and let its invalidations through.
 */
package com.jaldevan.balthazar.android.ui.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.jaldevan.balthazar.android.R;

public class CenteredImageRadioButton extends AppCompatRadioButton {

    private Drawable drawable;
    private ImageSpan imageSpan;
    private float drawableHeight;
    private float drawableWidth;

    public CenteredImageRadioButton(Context context) {
        super(context);
        // No attributes means no drawable is ever read, so labels still get the two-space prefix
        // but no image.
        init(context, null, -1);
    }

    public CenteredImageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public CenteredImageRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CenteredImageRadioButton, defStyleAttr, 0);
            drawable = styledAttrs.getDrawable(R.styleable.CenteredImageRadioButton_drawableImage);
            // Both sizes default to 0 when the attributes are missing, and 0 selects the intrinsic
            // size below.
            drawableHeight = styledAttrs.getDimension(R.styleable.CenteredImageRadioButton_drawableHeight, 0);
            drawableWidth = styledAttrs.getDimension(R.styleable.CenteredImageRadioButton_drawableWidth, 0);
            styledAttrs.recycle();
        }
        if (drawable != null) {
            imageSpan = new VerticalImageSpan(drawable);
            // A custom size is used only when both dimensions are positive. For example, a height
            // of 24dp with no width falls back to the intrinsic width and height.
            if (drawableHeight > 0 && drawableWidth > 0) {
                // The bounds must be set before layout, because `getSize` and `draw` read their
                // width and height from them.
                drawable.setBounds(0, 0, (int)drawableWidth, (int)drawableHeight);
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            // Runs setText again so the label is rebuilt now that imageSpan exists. The parent
            // constructor already added the two-space prefix, so it is taken off first.
            CharSequence text = getText();
            setText(text.toString().startsWith("  ") ? text.subSequence(2, text.length()) : text);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Index 0 becomes the image and index 1 stays as a space between the image and the text.
        // Callers reading `getText` get the prefixed string back.
        Spannable imageSpannableText = new SpannableString("  " + text);
        imageSpannableText.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(imageSpannableText, type);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (drawable != null) {
            // Lets the image skip its state-change animation whenever the view asks its drawables
            // to jump straight to their current state.
            drawable.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.drawable;
        // Copies the view's state, such as checked or pressed, into the image, and redraws only if
        // the image reports a visible change.
        if (drawable != null && drawable.setState(this.getDrawableState())) {
            invalidateDrawable(drawable);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        if (this.drawable != null) {
            // Without accepting this drawable, `invalidateDrawable` would ignore it, and its state
            // changes would never be redrawn.
            return (super.verifyDrawable(who) || (who == this.drawable));
        } else {
            return super.verifyDrawable(who);
        }
    }

    /**
     * Image span that centres its drawable on the text's centre line instead of sitting on the
     * baseline.
     */
    public static class VerticalImageSpan extends ImageSpan {

        VerticalImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            // When the layout passes font metrics, they are widened so the line is tall enough for
            // the image. Example: ascent -20 and descent 5 give fontHeight 25 and centerY -8, so a
            // 40px image sets ascent and top to -28 and descent and bottom to 12.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.descent - fmPaint.ascent;
                int drHeight = rect.bottom - rect.top;
                int centerY = fmPaint.ascent + fontHeight / 2;

                fm.ascent = centerY - drHeight / 2;
                fm.top = fm.ascent;
                fm.bottom = centerY + drHeight / 2;
                fm.descent = fm.bottom;
            }
            // The span's width is the right edge of the bounds, which equals the drawable width
            // because the bounds start at 0.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            // `save` and `restore` keep the translation from affecting anything drawn after the
            // span.
            canvas.save();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = drawable.getBounds().bottom - drawable.getBounds().top;
            // `y` is the baseline. Example: y 100, descent 5 and fontHeight 25 give centerY 93, so
            // a 40px image is shifted to 73 and spans 73 to 113.
            int centerY = y + fmPaint.descent - fontHeight / 2;
            int transY = centerY - (drHeight / 2);
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }

    }

}
