/*
 * Circular quiz badge for the adventure screen. Each constructor runs the same setup: centred
 * text, a style and font, a tighter drawable gap and, on API 23 and later, a round foreground.
 * Callers then set the quiz number as the text, a star drawable above it from the score, and
 * padding scaled by a size delta.
 */
package com.jaldevan.balthazar.android.ui.main.adventure;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.utils.UIUtils;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

public class AdventureQuizTextView extends AppCompatTextView {
    /**
     * Base padding. adjustContentPadding treats it as dp when it scales it and as raw pixels when
     * it falls back to it.
     */
    public static final float PADDING_DEFAULT = 18;

    public AdventureQuizTextView(Context context) {
        super(context);

        init();
    }

    public AdventureQuizTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AdventureQuizTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setTextAppearance(getContext(), R.style.AdventItem_TextQuiz);

        CalligraphyUtils.applyFontToTextView(getContext(), this, getContext().getString(R.string.fontAvenirBlack));

        final int circleDrawablePadding = getResources().getDimensionPixelSize(R.dimen.adventure_circle_drawable_padding);

        // The gap is negated so the star drawable sits closer to the number than the default gap,
        // by the dimension's pixel size.
        setCompoundDrawablePadding(-circleDrawablePadding);

        // View.setForeground exists only from API 23, so older devices get no foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(ContextCompat.getDrawable(getContext(), R.drawable.circle_foreground_radius));
        }
    }

    public void setQuizNumber(int quizNumber) {
        setText(String.valueOf(quizNumber));
    }

    public void setScore(int score) {
        // Scores below 1 remove all compound drawables, which hides the stars.
        if (score < 1) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        else {
            // One star is the default, so any score other than 2 or 3, such as 5, shows one star.
            int drawableRes = R.drawable.ic_adventure_quiz_stars_1;

            switch (score) {
                case 2:
                    drawableRes = R.drawable.ic_adventure_quiz_stars_2;
                    break;

                case 3:
                    drawableRes = R.drawable.adventure_quiz_stars_3;
                    break;
            }

            setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        }
    }

    public void adjustContentPadding(int delta) {
        // Scales 18 by delta/80 before converting dp to px: delta 40 gives 9 dp and delta 160
        // gives 36 dp. A zero or negative delta falls back to 18 unconverted.
        int padding = delta > 0 ? UIUtils.dpToPx(getContext(), PADDING_DEFAULT * delta / 80) : (int)PADDING_DEFAULT;

        // The top gets 10% more, truncated, so a padding of 20 gives a top of 22.
        setPadding(padding, (int)(padding * 1.1), padding, padding);
    }

}
