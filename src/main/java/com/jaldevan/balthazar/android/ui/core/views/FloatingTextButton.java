/*
 * Both show and hide first cancel the running scale animation, so quick calls take over from each
 * other instead of stacking.
 */
package com.jaldevan.balthazar.android.ui.core.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * A floating button with a text label, shown and hidden with a short scale animation.
 */
public class FloatingTextButton extends AppCompatButton {

    private static final long ANIMATION_DURATION_MS = 200;

    public FloatingTextButton(Context context) {
        super(context);
    }

    public FloatingTextButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingTextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        animate().cancel();
        // A hidden button starts from zero scale and grows in; a visible one, even mid-hide, grows
        // from its current scale.
        if (getVisibility() != VISIBLE) {
            setScaleX(0f);
            setScaleY(0f);
            setVisibility(VISIBLE);
        }
        // setListener(null) clears any listener left on the view's shared animator.
        animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION_MS).setListener(null).start();
    }

    public void hide() {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            // Already hidden: nothing to shrink.
            return;
        }
        // GONE is set only when the shrink finishes; a show that cancels it first leaves the
        // button visible, since end actions do not run on cancel.
        animate().scaleX(0f).scaleY(0f).setDuration(ANIMATION_DURATION_MS)
                .withEndAction(() -> setVisibility(GONE)).start();
    }
}
