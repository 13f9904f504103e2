/*
 * Builds view animations used across screens: scale pops, fades that toggle visibility, circular
 * reveals, and a counter that animates an integer in a TextView while changing its size and color.
 * The pop builders return an AnimatorSet the caller must start; the other methods start their
 * animation themselves. The counter chains a value animator with color and size animators and
 * rewrites the text through resizeSuffixAndPrefix on every frame so the prefix and suffix keep
 * their spans. Reveal methods fall back to an instant visibility change below Lollipop.
 */
package com.jaldevan.balthazar.android.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.github.sundeepk.compactcalendarview.AnimatorListener;
import com.jaldevan.balthazar.android.R;

import timber.log.Timber;

public final class AnimateUtils {

    /**
     * Fade durations in milliseconds, used when a caller passes none.
     */
    public static final int DEFAULT_FADE_IN_DURATION = 500;
    public static final int DEFAULT_FADE_OUT_DURATION = 500;

    /**
     * Tension 4 makes each scale step overshoot its target noticeably before settling.
     */
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
    /**
     * Shared interpolator instances offered to callers so they need not allocate their own.
     */
    public static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
    public static final Interpolator FAST_OUT_LINEAR_IN_INTERPOLATOR = new FastOutLinearInInterpolator();
    public static final Interpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR = new LinearOutSlowInInterpolator();
    public static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Each half of a pop lasts this long, so a full grow-and-return pop takes 600 ms.
     */
    private static final int DURATION_POP_ANIMATION = 300; //in ms
    private static final float SCALE_POP_ANIMATION = 1.5f;
    /**
     * A relative size of 1 keeps the prefix and suffix at the same size as the number.
     */
    private static final float SUFFIX_RELATIVE_SIZE = 1f;

    /**
     * Counter sizes in sp: text shows at 36 while counting, then shrinks from 40 to 35.
     */
    private static final float ANIMATION_TEXT_SIZE_MIN = 35f;
    private static final float ANIMATION_TEXT_SIZE_DEFAULT = 36f;
    private static final float ANIMATION_TEXT_SIZE_MAX = 40f;

    private AnimateUtils() {

    }

    public static AnimatorSet createPopAnimation(View view, @Nullable AnimatorListener animatorListener) {
        return createPopAnimation(view, SCALE_POP_ANIMATION, animatorListener);
    }

    /**
     * Scales X and Y together from 1 to popAnimationScale, then back to 1 once the up step ends.
     * With 1.5 the view grows to 150% over 300 ms and returns to 100% over the next 300 ms. The
     * listener, when given, observes the whole set.
     */
    public static AnimatorSet createPopAnimation(View view, float popAnimationScale, @Nullable AnimatorListener animatorListener) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimatorUp =
                ObjectAnimator.ofFloat(view, "scaleX", 1f, popAnimationScale)
                        .setDuration(DURATION_POP_ANIMATION);
        scaleXAnimatorUp.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator scaleYAnimatorUp =
                ObjectAnimator.ofFloat(view, "scaleY", 1f, popAnimationScale)
                        .setDuration(DURATION_POP_ANIMATION);
        scaleYAnimatorUp.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator scaleXAnimatorDown =
                ObjectAnimator.ofFloat(view, "scaleX", popAnimationScale, 1f)
                        .setDuration(DURATION_POP_ANIMATION);
        scaleXAnimatorDown.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator scaleYAnimatorDown =
                ObjectAnimator.ofFloat(view, "scaleY", popAnimationScale, 1f)
                        .setDuration(DURATION_POP_ANIMATION);
        scaleYAnimatorDown.setInterpolator(OVERSHOOT_INTERPOLATOR);


        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.playTogether(scaleXAnimatorUp, scaleYAnimatorUp);
        // The down pair is tied to scaleXAnimatorUp, which has the same duration as the Y up
        // animator, so both axes shrink together after both have grown.
        animatorSet.play(scaleXAnimatorDown).with(scaleYAnimatorDown).after(scaleXAnimatorUp);

        return animatorSet;
    }

    /**
     * Same grow step as the pop, but the shrink passes through 1 and ends at 0, so the view
     * finishes fully collapsed while its visibility stays unchanged.
     */
    public static AnimatorSet createPopAnimationDisappear(View view, @Nullable AnimatorListener animatorListener) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimatorUp =
                ObjectAnimator.ofFloat(view, "scaleX", 1f, SCALE_POP_ANIMATION)
                        .setDuration(DURATION_POP_ANIMATION);
        scaleXAnimatorUp.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator scaleYAnimatorUp =
                ObjectAnimator.ofFloat(view, "scaleY", 1f, SCALE_POP_ANIMATION)
                        .setDuration(DURATION_POP_ANIMATION);
        scaleYAnimatorUp.setInterpolator(OVERSHOOT_INTERPOLATOR);
        scaleYAnimatorUp.setInterpolator(OVERSHOOT_INTERPOLATOR);
        // Three keyframes over 300 ms, 1.5 to 1 then 1 to 0; no interpolator is set, so the
        // animator's default applies to the shrink.
        ObjectAnimator scaleXAnimatorDown =
                ObjectAnimator.ofFloat(view, "scaleX", SCALE_POP_ANIMATION, 1f, 0f)
                        .setDuration(DURATION_POP_ANIMATION);

        ObjectAnimator scaleYAnimatorDown =
                ObjectAnimator.ofFloat(view, "scaleY", SCALE_POP_ANIMATION, 1f, 0f)
                        .setDuration(DURATION_POP_ANIMATION);
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.playTogether(scaleXAnimatorUp, scaleYAnimatorUp);
        animatorSet.play(scaleXAnimatorDown).with(scaleYAnimatorDown).after(scaleXAnimatorUp);

        return animatorSet;
    }

    public static void hideFadeOut(View view, final int visibility) {
        hideFadeOut(view, visibility, DEFAULT_FADE_OUT_DURATION);
    }

    /**
     * The visibility change waits for the fade to end, so the view stays visible while fading;
     * alpha remains 0 afterward, which showFadeIn resets.
     */
    public static void hideFadeOut(View view, final int visibility, int duration) {
        view.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) { }
                    @Override public void onAnimationEnd(Animator animation) {
                        view.setVisibility(visibility);
                    }
                    @Override public void onAnimationCancel(Animator animation) { }
                    @Override public void onAnimationRepeat(Animator animation) { }
                });
    }

    /**
     * Only a view that is not already VISIBLE is faded in; a visible view keeps its current alpha.
     */
    public static void showFadeIn(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            showFadeIn(view, DEFAULT_FADE_IN_DURATION);
        }
    }

    public static void showFadeIn(View view, int duration) {
        if (view.getVisibility() != View.VISIBLE) {
            // Alpha drops to 0 before the view becomes visible so it never flashes at full
            // opacity; the ViewPropertyAnimator starts on its own without a start call.
            ViewCompat.setAlpha(view, 0.0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1.0f).setDuration(duration).setListener(null);
        }
    }

    /**
     * Picks start, min and max text sizes by app flavor: 33, 32 and 37 when
     * FlavorUtils.isAppCahier() is true, otherwise the 36, 35 and 40 defaults.
     */
    public static void setTextValueAnimatedInt(TextView textView, int startValue, int endValue, String prefixText, String suffixText) {
        if(FlavorUtils.isAppCahier()){
            setTextValueAnimatedInt(textView, startValue, endValue, prefixText, suffixText, 33f, 32f, 37f);
        }else{
            setTextValueAnimatedInt(textView, startValue, endValue, prefixText, suffixText, ANIMATION_TEXT_SIZE_DEFAULT, ANIMATION_TEXT_SIZE_MIN, ANIMATION_TEXT_SIZE_MAX);
        }
    }

    /**
     * Counts the shown number from startValue to the absolute endValue, then shifts the color and
     * shrinks the text from textSizeMax to textSizeMin. Example: 0 to 12 with prefix "+" shows
     * "+0" up to "+12" over 650 ms at textSizeStart, then the size falls from 40 to 35 over 400 ms
     * while the color changes over 200 ms.
     */
    public static void setTextValueAnimatedInt(TextView textView, int startValue, int endValue, String prefixText, String suffixText, float textSizeStart, float textSizeMin, float textSizeMax) {
        // Nothing to animate: show the final value directly
        if (startValue == endValue) {
            // Equal values skip all animation: end color and textSizeMin are applied at once.
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorStatsAnimationEnd));
            textView.setTextSize(textSizeMin);
            // Math.abs makes a negative end value display without its sign, so -7 shows as "7".
            resizeSuffixAndPrefix(textView, prefixText + Math.abs(endValue) + suffixText, prefixText, suffixText);
        } else {
            ValueAnimator textValueAnimator = getTextValueAnimator(textView, startValue, Math.abs(endValue), prefixText, suffixText);
            ValueAnimator textSizeAnimator = getTextSizeAnimator(textView, textSizeMin, textSizeMax);
            textSizeAnimator.setDuration(400);
            ValueAnimator textColorAnimator = getTextColorAnimator(textView);
            textColorAnimator.setDuration(200);

            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorStatsAnimationStart));
            textView.setTextSize(textSizeStart);

            AnimatorSet animatorSet = new AnimatorSet();
            // Both before calls hang off textValueAnimator, so color and size start together once
            // counting ends, not one after the other.
            animatorSet.play(textValueAnimator).before(textColorAnimator).before(textSizeAnimator);
            animatorSet.start();
        }
    }


    @NonNull
    private static ValueAnimator getTextValueAnimator(final TextView textView, final int startValue, final int endValue, final String prefixText, final String suffixText) {
        // With AccelerateInterpolator the count starts slowly and speeds up toward endValue.
        ValueAnimator textValueAnimator = ValueAnimator.ofInt(startValue, endValue);
        textValueAnimator.setDuration(getTextValueAnimationDurationMillis(startValue, endValue));
        textValueAnimator.setInterpolator(new AccelerateInterpolator());

        textValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // For ofInt the animated value is an Integer, so toString gives the plain number.
                String valueString = prefixText + animation.getAnimatedValue().toString() + suffixText;
                textView.setText(valueString);
                // Replaces the plain text just set with a spannable copy carrying the prefix and
                // suffix spans.
                resizeSuffixAndPrefix(textView, valueString, prefixText, suffixText);
            }
        });
        return textValueAnimator;
    }

    private static void resizeSuffixAndPrefix(TextView textView, String fullText, String prefixText, String suffixText){
        // The SPANNABLE buffer type makes getText return a Spannable, so the cast on the next line
        // holds.
        textView.setText(fullText, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable)textView.getText();
        if(!TextUtils.isEmpty(prefixText)){
            // The prefix span covers the first prefix-length characters and the suffix span the
            // last suffix-length ones; for "+12 pts" with suffix " pts" it covers 3 to 7.
            spannable.setSpan(new RelativeSizeSpan(SUFFIX_RELATIVE_SIZE), 0, prefixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(!TextUtils.isEmpty(suffixText)) {
            spannable.setSpan(new RelativeSizeSpan(SUFFIX_RELATIVE_SIZE), fullText.length() - suffixText.length(), fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Returns 650 ms for every range, so counting to 1 and counting to 1000 take equally long.
     */
    public static int getTextValueAnimationDurationMillis(int startValue, int endValue) {
        return 650;
    }

    private static ValueAnimator getTextSizeAnimator(final TextView textView, final float startTextSize, final float endTextSize) {
        // Runs from endTextSize down to startTextSize; as called here, that is from textSizeMax
        // down to textSizeMin.
        ValueAnimator textSizeAnimator = ValueAnimator.ofFloat(endTextSize, startTextSize);
        textSizeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setTextSize((float) animation.getAnimatedValue());
            }
        });
        return textSizeAnimator;
    }

    private static ValueAnimator getTextColorAnimator(final TextView textView) {
        // Colors are boxed because ArgbEvaluator works on objects; each frame blends the packed
        // ARGB channels between the two.
        Integer colorStart = textView.getContext().getResources().getColor(R.color.colorStatsAnimationStart);
        Integer colorEnd = textView.getContext().getResources().getColor(R.color.colorStatsAnimationEnd);

        ValueAnimator textColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorStart, colorEnd);

        textColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                textView.setTextColor((Integer) animator.getAnimatedValue());
            }

        });
        return textColorAnimator;
    }

    public static void enterRevealAnimate(View myView, int duration, int startDelay) {
        enterRevealAnimate(myView, duration, startDelay, false);
    }

    public static void enterRevealAnimate(View myView, int duration, int startDelay, boolean forceAnimate) {
        try {
            // Returns early for null, for an already visible view unless forceAnimate is set, and
            // for a detached view, because a circular reveal needs an attached view.
            if (myView == null || (!forceAnimate && myView.getVisibility() == View.VISIBLE)) return;

            // If the view is not attached to a window then skip animating
            if (!ViewCompat.isAttachedToWindow(myView)) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // get the center for the clipping circle
                int cx = myView.getMeasuredWidth() / 2;
                int cy = myView.getMeasuredHeight() / 2;

                // get the final radius for the clipping circle
                int finalRadius = Math.max(myView.getWidth(), myView.getHeight()) / 2;
                // create the animator for this view (the start radius is zero)
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);

                anim.setDuration(duration);
                anim.setStartDelay(startDelay);

                // make the view visible and start the animation
                myView.setVisibility(View.VISIBLE);
                anim.start();


            } else {
                myView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // Any exception is logged and swallowed, so a failed reveal never reaches the caller.
            Timber.e(ex, "Could not executre Enter Reveal Animation");
            if (myView != null) myView.setVisibility(View.VISIBLE);
        }

    }

    public static void exitRevealAnimation(final View myView, int duration, int startDelay) {
        try {
            // Only a VISIBLE, attached view is hidden; anything else returns at once.
            if (myView == null || myView.getVisibility() != View.VISIBLE) return;

            // If the view is not attached to a window then skip animating
            if (!ViewCompat.isAttachedToWindow(myView)) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // get the center for the clipping circle
                int cx = (myView.getMeasuredWidth() / 2);
                int cy = (myView.getMeasuredHeight() / 2);

                // get the initial radius for the clipping circle
                int initialRadius = myView.getWidth() / 2;

                // create the animation (the final radius is zero)
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(myView, cx, cy, initialRadius, 0);

                // INVISIBLE is applied only after the clip reaches zero, and the view keeps its
                // layout space throughout.
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        myView.setVisibility(View.INVISIBLE);
                    }
                });

                anim.setDuration(duration);
                anim.setStartDelay(startDelay);
                anim.start();

            } else {
                myView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            Timber.e("Could not executre Enter Reveal Animation", ex);
        }

    }


    /**
     * Reveals from a corner out to the view's diagonal: a 300x400 view gets radius 500. Returns at
     * once for null or an already visible view.
     */
    public static void enterRevealAnimationFromBottomRight(final View myView, int duration) {
        if (myView == null || myView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // get the center for the clipping circle
            int cx = myView.getWidth();
            int cy = myView.getHeight();

            // get the final radius for the clipping circle
            int finalRadius = (int)Math.hypot(myView.getWidth(), myView.getHeight());

            // create the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
            anim.setDuration(duration);

            // make the view visible and start the animation
            myView.setVisibility(View.VISIBLE);
            anim.start();


        } else {
            myView.setVisibility(View.VISIBLE);
        }
    }

}
