/*
 * Horizontal ProgressBar whose setProgressAnimated slides from the shown progress to a target with
 * a decelerating ObjectAnimator. Only one animator is held at a time, and each new call cancels
 * the running one before starting.
 */
package com.jaldevan.balthazar.android.ui.core.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that can move to a new progress with an animation.
 */
public class LinearProgressBar extends ProgressBar {

    private static final long DEFAULT_ANIM_DURATION_MS = 500;

    /**
     * Read when each animation is built, so a change applies from the next setProgressAnimated
     * call on.
     */
    private long progressAnimDuration = DEFAULT_ANIM_DURATION_MS;
    private ObjectAnimator progressAnimator;

    public LinearProgressBar(Context context) {
        this(context, null);
    }

    public LinearProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public LinearProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turned off so the progress values are drawn as a filled bar.
        setIndeterminate(false);
    }

    public void setProgressAnimDuration(long progressAnimDuration) {
        this.progressAnimDuration = progressAnimDuration;
    }

    /**
     * Animates from the current progress to the given one, cancelling a running animation.
     */
    public void setProgressAnimated(int progress) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // The animator drives setProgress through the progress property. Starting from getProgress
        // picks up a cancelled run where it stopped: on the way from 40 to 80 at 60, a new target
        // of 20 animates from 60 to 20.
        progressAnimator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress);
        progressAnimator.setDuration(progressAnimDuration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }
}
