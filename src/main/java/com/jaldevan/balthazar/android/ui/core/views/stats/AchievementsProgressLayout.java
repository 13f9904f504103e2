package com.jaldevan.balthazar.android.ui.core.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.LinearProgressBar;

/**
 * An achievement gauge: a progress bar towards the highest step and, below it, one mark per step
 * value. Marks of the steps reached are in the app color.
 */
public class AchievementsProgressLayout extends LinearLayout {

    private LinearProgressBar progressBar;
    private LinearLayout groupSteps;
    private int[] steps = new int[0];

    public AchievementsProgressLayout(Context context) {
        super(context);
        initView(context);
    }

    public AchievementsProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AchievementsProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_achievements_progress, this, true);
        progressBar = findViewById(R.id.progress_bar);
        groupSteps = findViewById(R.id.group_steps);
    }

    /**
     * Replaces the step marks with one per value, spread evenly.
     */
    public void addViews(int[] stepValues) {
        steps = stepValues != null ? stepValues : new int[0];
        groupSteps.removeAllViews();
        for (int step : steps) {
            TextView txtStep = new TextView(getContext());
            txtStep.setText(String.valueOf(step));
            txtStep.setGravity(Gravity.END);
            txtStep.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGrey));
            groupSteps.addView(txtStep, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        progressBar.setMax(steps.length > 0 ? Math.max(steps[steps.length - 1], 1) : 100);
    }

    /**
     * @param value     the current value
     * @param stepIndex index of the highest step reached, -1 when none is
     */
    public void setValue(int value, int stepIndex) {
        progressBar.setProgressAnimated(Math.min(value, progressBar.getMax()));
        for (int i = 0; i < groupSteps.getChildCount(); i++) {
            TextView txtStep = (TextView) groupSteps.getChildAt(i);
            txtStep.setTextColor(ContextCompat.getColor(getContext(), i <= stepIndex ? R.color.colorApp : R.color.colorGrey));
        }
    }
}
