/*
 * Shared base for the animated welcome pages: it inflates the subclass layout, runs subclass setup
 * outside the layout editor, and drives one phase value from 0 to 1 with an ObjectAnimator.
 * Subclasses start and stop runs through animatePageOn and animatePageOff. They turn each phase
 * into view properties in onAnimatePage, usually through getSubPhase.
 */
package com.jaldevan.balthazar.android.ui.login.welcome.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;

public abstract class BaseWelcomePageView extends ConstraintLayout implements IViewPagerItem {

    private static final long ANIMATION_MILLISECONDS = 2 * 1000;

    private float mPhase;

    private ObjectAnimator mAnimator;


    // Abstract Methods


    protected abstract void initLayout(Context context);

    protected abstract void initView(@NonNull Context context, @Nullable AttributeSet attrs);

    protected abstract void onAnimatePage(float phase);


    // Constructor Methods


    public BaseWelcomePageView(@NonNull Context context) {
        // These hooks run before subclass field initializers, so fields set in them, such as bound
        // views, must not have initializers.
        super(context);

        initLayout(context);
        // In the layout editor only the layout is inflated; binding and the initial reset are
        // skipped.
        if (!isInEditMode()) {
            initialize(context, null);
        }
    }
    public BaseWelcomePageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initLayout(context);
        if (!isInEditMode()) {
            initialize(context, attrs);
        }
    }

    public BaseWelcomePageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);

        initLayout(context);
        if (!isInEditMode()) {
            initialize(context, attrs);
        }
    }

    // Private Methods


    private void initialize(@NonNull Context context, @Nullable AttributeSet attrs) {

        this.mPhase = 0f;

        initView(context, attrs);
    }



    // Protected Methods

    protected void animatePageOn() {

        if (mAnimator != null) {
            // Cancelling the previous run keeps two animators from writing the phase at once when
            // a page is shown again mid-run.
            mAnimator.cancel();
        }

        mAnimator = ObjectAnimator.ofFloat(this, "phase", 0f, 1f);
        mAnimator.setDuration(getAnimationDuration());
        mAnimator.start();
    }

    protected void animatePageOff() {

        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }



    /**
     * Unchanged values are skipped, and mPhase starts at 0, so a first frame of 0 may draw
     * nothing.
     */
    public void setPhase(float phase) {

        if (phase != mPhase) {
            mPhase = phase;

            // Draw the view
            onAnimatePage(mPhase);
        }
    }

    protected long getAnimationDuration() {

        return ANIMATION_MILLISECONDS;
    }


    /**
     * Linear within the slot from phaseTrigger to phaseTrigger + phaseLength, 0 before it and 1
     * from its end on. Trigger 0.4, length 0.4 and phase 0.5 give (0.5 - 0.4) / 0.4 = 0.25; phase
     * 0.9 gives 1.
     */
    protected float getSubPhase(float phase, float phaseTrigger, float phaseLength) {

        if (phase < phaseTrigger) {
            return 0f;
        } else if (phase >= (phaseTrigger + phaseLength)) {
            return 1f;
        } else {
            if (phaseLength > 0f) {
                return (phase - phaseTrigger) / (phaseLength);
            } else {
                return phase;
            }
        }
    }

}
