// Small replacement for the loading-button library (br.com.simplepass.loadingbutton), which no registry serves.
package br.com.simplepass.loadingbutton.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import br.com.simplepass.loadingbutton.presentation.State;

/**
 * A button that can turn into a spinner while work runs, then either come back as the plain button
 * or end as a filled circle with an icon. The text is hidden while it spins or is done.
 */
public class CircularProgressButton extends AppCompatButton {

    private static final int SPIN_DURATION_MILLIS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private State state = State.BEFORE_DRAW;
    private int spinningBarColor = 0xFF000000;
    private int initialCorner;
    private int finalCorner;
    private CharSequence savedText;
    private ValueAnimator spinner;
    private float spinAngle;
    private int doneFillColor;
    private Bitmap doneIcon;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public State getState() {
        return state;
    }

    public int getSpinningBarColor() {
        return spinningBarColor;
    }

    public void setSpinningBarColor(int spinningBarColor) {
        this.spinningBarColor = spinningBarColor;
        invalidate();
    }

    /** Corner radius, in pixels, of the button before it turns into a spinner. */
    public int getInitialCorner() {
        return initialCorner;
    }

    public void setInitialCorner(int initialCorner) {
        this.initialCorner = initialCorner;
    }

    /** Corner radius, in pixels, the button reaches when it has turned into a spinner. */
    public int getFinalCorner() {
        return finalCorner;
    }

    public void setFinalCorner(int finalCorner) {
        this.finalCorner = finalCorner;
    }

    /** Hides the text and spins until revertAnimation or doneLoadingAnimation. */
    public void startAnimation() {
        if (state == State.PROGRESS) {
            return;
        }
        hideText();
        state = State.PROGRESS;
        setClickable(false);
        stopSpinner();
        spinner = ValueAnimator.ofFloat(0f, 360f);
        spinner.setDuration(SPIN_DURATION_MILLIS);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(animation -> {
            spinAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        spinner.start();
    }

    /** Ends as a circle filled with the colour, the icon drawn in its centre. */
    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) {
        stopSpinner();
        hideText();
        doneFillColor = fillColor;
        doneIcon = bitmap;
        state = State.DONE;
        setClickable(false);
        invalidate();
    }

    /** Back to the plain button with its text. */
    public void revertAnimation() {
        stopSpinner();
        doneIcon = null;
        if (savedText != null) {
            setText(savedText);
            savedText = null;
        }
        if (state == State.PROGRESS || state == State.DONE) {
            state = State.IDLE;
        }
        setClickable(true);
        invalidate();
    }

    /** Stops the animation and lets go of the icon; called when the screen goes away. */
    public void dispose() {
        stopSpinner();
        doneIcon = null;
    }

    private void hideText() {
        if (savedText == null) {
            savedText = getText();
            setText("");
        }
    }

    private void stopSpinner() {
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == State.BEFORE_DRAW) {
            state = State.IDLE;
        }
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (state == State.PROGRESS) {
            float stroke = Math.max(2f, radius / 8f);
            float r = radius * 0.6f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(spinningBarColor);
            arcBounds.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(arcBounds, spinAngle, 270f, false, paint);
        } else if (state == State.DONE) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(doneFillColor);
            canvas.drawCircle(cx, cy, radius, paint);
            if (doneIcon != null) {
                canvas.drawBitmap(doneIcon, cx - doneIcon.getWidth() / 2f, cy - doneIcon.getHeight() / 2f, null);
            }
        }
    }
}
