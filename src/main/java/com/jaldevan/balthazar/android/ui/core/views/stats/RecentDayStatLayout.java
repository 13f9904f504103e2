/*
 * Binds one CoachingDayStats to an inflated layout of three views. setValue writes the minute
 * count and a short weekday label, sizes the bar from the ratio of minutes to objective, colors
 * it, and tags the view with its series index.
 */
package com.jaldevan.balthazar.android.ui.core.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One day of the recent coaching days: minutes studied, a bar whose height compares them with the
 * daily objective, and the day. A day that reaches its objective is drawn in the app color.
 */
public class RecentDayStatLayout extends LinearLayout {

    /**
     * Bar height in dp at or above the objective; it is converted to pixels on each setValue call.
     */
    private static final int BAR_MAX_HEIGHT_DP = 80;

    private TextView txtMinutes;
    private View bar;
    private TextView txtDay;

    public RecentDayStatLayout(Context context) {
        super(context);
        initView(context);
    }

    public RecentDayStatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors run this. The inflated layout must contain txt_value, view_bar and
     * txt_label, or the fields stay null and setValue throws on them.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_recent_day_stat, this, true);
        txtMinutes = findViewById(R.id.txt_value);
        bar = findViewById(R.id.view_bar);
        txtDay = findViewById(R.id.txt_label);
    }

    /**
     * @param dayStats    the day
     * @param indexSeries its index in the series shown
     */
    public void setValue(CoachingDayStats dayStats, int indexSeries) {
        long minutes = dayStats.getStudyTime();
        int objective = dayStats.getMinutesPerDay();
        txtMinutes.setText(String.valueOf(minutes));
        // A null day leaves the label as it was, which on a reused view is the previous day's
        // text.
        if (dayStats.getDay() != null) {
            txtDay.setText(new SimpleDateFormat("EEE d", Locale.getDefault()).format(dayStats.getDay()));
        }
        // Capped at 1: with a 30-minute objective, 15 minutes give 0.5 and 45 give 1. With no
        // positive objective, any studied time fills the bar and zero time empties it.
        float ratio = objective > 0 ? Math.min(1f, (float) minutes / objective) : (minutes > 0 ? 1f : 0f);
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        // At least 2 dp, so an empty day still shows a stub. With ratio 0.5 the bar is half of 80
        // dp in pixels, truncated by the int cast.
        params.height = Math.max(UIUtils.dpToPx(getContext(), 2), (int) (UIUtils.dpToPx(getContext(), BAR_MAX_HEIGHT_DP) * ratio));
        bar.setLayoutParams(params);
        bar.setBackgroundColor(ContextCompat.getColor(getContext(),
                objective > 0 && minutes >= objective ? R.color.colorApp : R.color.colorGreyLight));
        // Code that holds only the view can read its position in the series back from the tag.
        setTag(indexSeries);
    }
}
