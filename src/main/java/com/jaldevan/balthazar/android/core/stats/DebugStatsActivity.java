/*
 * Debug screen that shows the IStatsManager figures as plain text and has a button that clears
 * them. The text is rebuilt on each resume. While the activity is started it is also rebuilt
 * whenever a StatsUpdatedEvent arrives on the default EventBus. Registration follows onStart and
 * onStop, so a stopped activity gets no events.
 */
package com.jaldevan.balthazar.android.core.stats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.events.StatsUpdatedEvent;
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebugStatsActivity extends BaseMvpActivity {

    /**
     * Set in onCreate; used by both refreshStats and the reset button.
     */
    private IStatsManager statsManager;

    /**
     * Static launcher that starts this activity from the caller's context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DebugStatsActivity.class);
        context.startActivity(intent);
    }

    private TextView txtStats;

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    /**
     * No presenter; the activity reads statsManager directly.
     */
    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.debug_activity_stats);
        txtStats = (TextView) findViewById(R.id.txt_stats);

        // Must be set here, before onResume calls refreshStats.
        statsManager = DatasourceFactory.statsManager(this);

        // The button only clears stats; this listener does not refresh the text itself.
        findViewById(com.jaldevan.cahiersdevacances.R.id.btn_reset).setOnClickListener(v -> statsManager.clear());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop so that events reach only a started activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStats();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets refreshStats update txtStats from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdated(StatsUpdatedEvent event) {
        refreshStats();
    }

    /**
     * Reads every figure again and rebuilds the whole text; durations are formatted by
     * statsManager.printDuration.
     */
    private void refreshStats() {
        float globalPercent = statsManager.getGlobalPercentReady();
        int dayStreak = statsManager.getCurrentStreakInDays();
        int weeksstreak = statsManager.getCurrentStreakInWeeks();
        String totalStudyTime = statsManager.printDuration(statsManager.getTotalStudyTimeMillis());
        String sessionAvg = statsManager.printDuration(statsManager.getSessionAverageDurationMillis());
        String sessionCurrent = statsManager.printDuration(statsManager.getCurrentSessionDurationMillis());
        int sessionCount = statsManager.getSessionsCount();
        int dayStreakCurrent = statsManager.getCurrentStreakInDays();
        String totalStudyTimeCurrentWeek = statsManager.printDuration(statsManager.getCurrentWeekStudyTimeMillis());
        int dayStreakBestWeek = statsManager.getBestWeekStreak();
        String totalStudyTimeBestWeek = statsManager.printDuration(statsManager.getBestWeekStudyTimeMillis());


        // Three blocks with French labels: overall figures, "Cette semaine" (this week) and
        // "Meilleur semaine" (best week).
        StringBuilder builder = new StringBuilder();
        builder.append("% prêt : ").append(globalPercent);
        builder.append("\n");
        builder.append("• Streak (jours) : ").append(dayStreak);
        builder.append("\n");
        builder.append("• Streak (semaines) : ").append(weeksstreak);
        builder.append("\n");
        builder.append("• Durée totale utilisation : ").append(totalStudyTime);
        builder.append("\n");
        builder.append("• Moyenne session : ").append(sessionAvg);
        builder.append("\n");
        builder.append("• Session en cours : ").append(sessionCurrent);
        builder.append("\n");
        builder.append("• Nombre de sessions : ").append(sessionCount);
        builder.append("\n");
        builder.append("\n");
        builder.append("\n");
        builder.append("Cette semaine : ");
        builder.append("\n");
        builder.append("• Streak (jours) : ").append(dayStreakCurrent);
        builder.append("\n");
        builder.append("• Durée  utilisation : ").append(totalStudyTimeCurrentWeek);
        builder.append("\n");

        builder.append("\n");
        builder.append("Meilleur semaine: ");
        builder.append("\n");
        builder.append("• Streak (jours) : ").append(dayStreakBestWeek);
        builder.append("\n");
        builder.append("• Durée  utilisation : ").append(totalStudyTimeBestWeek);
        builder.append("\n");


        builder.append("\n");
        // Replaces the entire text on each refresh.
        txtStats.setText(builder);
    }

}
