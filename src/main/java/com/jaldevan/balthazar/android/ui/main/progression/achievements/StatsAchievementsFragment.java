/*
 * Shows the current and best week statistics plus three stepped goal progress bars, all pushed in
 * by a StatsAchievementsPresenter built over the stats manager from DatasourceFactory. View fields
 * are bound in onCreateView and released in onDestroyView through the stored Unbinder. Reloads go
 * through presenter.loadStats from three paths: onResume while the page is visible,
 * setUserVisibleHint once the page is resumed, and any StatsUpdatedEvent received between onStart
 * and onStop. The display methods write straight into the bound layouts, so they must only be
 * called while the view is bound.
 */
package com.jaldevan.balthazar.android.ui.main.progression.achievements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.events.StatsUpdatedEvent;
import com.jaldevan.balthazar.android.ui.core.views.stats.AchievementsProgressLayout;
import com.jaldevan.balthazar.android.ui.core.views.stats.ThreeValuesStatsLayout;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatsAchievementsFragment extends AbstractMainFragment<StatsAchievementsMvp.IPresenter> implements StatsAchievementsMvp.IView {

    /*---------- UI items ----------*/

    @BindView(R.id.group_this_week)
    ThreeValuesStatsLayout statsWeekLayout;
    @BindView(R.id.group_best_week)
    ThreeValuesStatsLayout statsBestWeekLayout;
    @BindView(R.id.card_best_week)
    View cardBestWeek;

    @BindView(R.id.container)
    ViewGroup container;
    @BindView(R.id.txt_label_ready)
    TextView txtLabelReady;
    @BindView(R.id.progress1)
    AchievementsProgressLayout progressLayout1;
    @BindView(R.id.progress2)
    AchievementsProgressLayout progressLayout2;
    @BindView(R.id.progress3)
    AchievementsProgressLayout progressLayout3;
    @BindColor(R.color.colorStatsAnimationEnd)
    int colorReady;
    @BindColor(R.color.colorStatsAnimationStart)
    int colorNotReady;

    private Unbinder unbinder;

    private boolean paused;
    private boolean isVisibleToUser;

    public static StatsAchievementsFragment newInstance() {
        Bundle bundle = new Bundle();
        StatsAchievementsFragment fragment = new StatsAchievementsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // ButterKnife.bind then fills the @BindView and @BindColor fields and returns the Unbinder
        // released in onDestroyView.
        View view = inflater.inflate(R.layout.fragment_stats_achievements, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // As we need to reload stats if they have been updated elsewhere in the app, we register here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the onStart registration, so events only arrive while started, and the next
        // onStart can register again without EventBus rejecting a duplicate registration.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // In case the fragment is visible and onResume is called, we immediately refresh values.
        if (isVisibleToUser) {
            presenter.loadStats();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so a later onResume knows whether this page is on screen; the presenter null
        // check below covers hints that arrive before the presenter exists.
        this.isVisibleToUser = isVisibleToUser;

        // If the fragment is visible and onResume has already been called, we refresh values.
        if (isVisibleToUser && isResumed() && presenter != null) {
            presenter.loadStats();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references with the view; the field is then nulled because a second
        // unbind on the same Unbinder throws.
        unbinder.unbind();
        unbinder = null;
    }

    /*---------- Mvp.IView ----------*/

    @Override
    protected StatsAchievementsMvp.IPresenter createPresenter() {
        return new StatsAchievementsPresenter(DatasourceFactory.statsManager(this.getContext()));
    }

    @Override
    public void displayCurrentWeekStats(int percentStudyTimeEvolution, int streakValue, int studyTimeValue) {
        // Each setter gets the layout's current value plus the new one. Arguments are placed out
        // of order: percent in slot 1, the third argument (studyTimeValue) in slot 2, and the
        // streak in slot 3.
        statsWeekLayout.setValue1PercentVariation(statsWeekLayout.getCurrentValue1(), percentStudyTimeEvolution);
        statsWeekLayout.setValue2Int(statsWeekLayout.getCurrentValue2(), studyTimeValue);
        statsWeekLayout.setValue3Int(statsWeekLayout.getCurrentValue3(), streakValue);
    }

    @Override
    public void displayBestWeekStats(int percentStudyTimeEvolution, int streakValue, int studyTimeValue) {
        // Made visible first because hideCardBestWeek may have set it to GONE on an earlier load.
        cardBestWeek.setVisibility(View.VISIBLE);
        statsBestWeekLayout.setValue1PercentVariation(statsBestWeekLayout.getCurrentValue1(), percentStudyTimeEvolution);
        statsBestWeekLayout.setValue2Int(statsBestWeekLayout.getCurrentValue2(), studyTimeValue);
        statsBestWeekLayout.setValue3Int(statsBestWeekLayout.getCurrentValue3(), streakValue);
    }

    @Override
    public void hideCardBestWeek() {
        cardBestWeek.setVisibility(View.GONE);
    }

    @Override
    public void displayGoals(int percentReady, int stepPercent, int numberOfDays, int stepDays, int numberOfWeeks, int stepWeeks) {
        // Each bar gets its value and the index of the highest step reached, which is -1 when the
        // presenter finds no step reached yet.
        progressLayout1.setValue(percentReady, stepPercent);
        progressLayout2.setValue(numberOfDays, stepDays);
        progressLayout3.setValue(numberOfWeeks, stepWeeks);
    }

    @Override
    public void defineSteps(int[] percentSteps, int[] daySteps, int[] weekSteps) {
        progressLayout1.addViews(percentSteps);
        progressLayout2.addViews(daySteps);
        progressLayout3.addViews(weekSteps);
    }

    @Override
    public void setLabelReady(String label) {
        // The same label goes to slot 1 of both week layouts and to the standalone ready text.
        statsBestWeekLayout.setTextLabel1(label);
        statsWeekLayout.setTextLabel1(label);
        txtLabelReady.setText(label);
    }

    /*---------- Listeners ----------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatsUpdated(StatsUpdatedEvent event) {
        // ThreadMode.MAIN delivers on the main thread, so the reload may touch views; the null
        // check skips events that arrive before a presenter exists.
        if (presenter != null) {
            presenter.loadStats();
        }
    }
}
