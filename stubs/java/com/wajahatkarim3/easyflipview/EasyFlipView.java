// Small replacement for the EasyFlipView library (com.wajahatkarim3.easyflipview), which no registry serves.
package com.wajahatkarim3.easyflipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout holding two sides: its last child is the front side and its first child the back
 * side. Only one side is shown (the other stays laid out, invisible, so both keep their measured
 * heights); flipping turns the view around its vertical axis and swaps them.
 */
public class EasyFlipView extends FrameLayout {

    /** Duration of a whole animated flip, in milliseconds. */
    private static final int FLIP_DURATION = 400;

    public enum FlipState {
        FRONT_SIDE, BACK_SIDE
    }

    public interface OnFlipAnimationListener {
        void onViewFlipCompleted(EasyFlipView easyFlipView, FlipState newCurrentSide);
    }

    private FlipState flipState = FlipState.FRONT_SIDE;
    private OnFlipAnimationListener onFlipListener;
    private AnimatorSet runningFlip;

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setCameraDistance(8000 * getResources().getDisplayMetrics().density);
        showSide(flipState);
    }

    public boolean isFrontSide() {
        return flipState == FlipState.FRONT_SIDE;
    }

    public boolean isBackSide() {
        return flipState == FlipState.BACK_SIDE;
    }

    public void setOnFlipListener(OnFlipAnimationListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    /** Flips to the other side at once, without animation. */
    public void flipTheView() {
        flipTheView(false);
    }

    /**
     * Flips to the other side. The side reported by isFrontSide/isBackSide changes at once; the
     * listener hears of it when the flip completes.
     */
    public void flipTheView(boolean withAnimation) {
        if (runningFlip != null) {
            runningFlip.end();
        }
        final FlipState target = isFrontSide() ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
        flipState = target;
        if (!withAnimation) {
            showSide(target);
            notifyFlipped();
            return;
        }
        ObjectAnimator out = ObjectAnimator.ofFloat(this, View.ROTATION_Y, 0f, 90f);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showSide(target);
            }
        });
        ObjectAnimator in = ObjectAnimator.ofFloat(this, View.ROTATION_Y, -90f, 0f);
        final AnimatorSet set = new AnimatorSet();
        set.playSequentially(out, in);
        set.setDuration(FLIP_DURATION / 2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (runningFlip == set) {
                    runningFlip = null;
                }
                setRotationY(0f);
                notifyFlipped();
            }
        });
        runningFlip = set;
        set.start();
    }

    private void notifyFlipped() {
        if (onFlipListener != null) {
            onFlipListener.onViewFlipCompleted(this, flipState);
        }
    }

    private void showSide(FlipState side) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View front = getChildAt(count - 1);
        View back = count > 1 ? getChildAt(0) : null;
        front.setVisibility(side == FlipState.FRONT_SIDE || back == null ? VISIBLE : INVISIBLE);
        if (back != null) {
            back.setVisibility(side == FlipState.BACK_SIDE ? VISIBLE : INVISIBLE);
        }
    }
}
