/*
 * Shows the study statistics screen: a pie chart and animated percentage for readiness, four
 * animated counter rows, a study-time progress bar, and this-week and best-week cards. A
 * StatsPresenter from createPresenter does all loading and calls back into the display methods
 * here. The fragment asks it for everything through loadStats when resumed while visible, and only
 * for session figures through loadSessionsStats when a StatsUpdatedEvent arrives between onStart
 * and onStop. The counter rows are inflated in onViewCreated into txtValues and groupsValues,
 * whose indices 0 to 3 displayStats depends on. Categories given to newInstance decide whether a
 * results-card click opens the results screen directly or first asks the presenter to look them
 * up.
 */
package com.jaldevan.balthazar.android.ui.main.progression.stats;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.events.StatsUpdatedEvent;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.views.LinearProgressBar;
import com.jaldevan.balthazar.android.ui.core.views.stats.ThreeValuesStatsLayout;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.results.ResultsActivity;
import com.jaldevan.balthazar.android.utils.AnimateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatsFragment extends AbstractMainFragment<StatsMvp.IPresenter> implements StatsMvp.IView {

    /**
     * Argument keys under which newInstance stores the three categories and onCreateView reads
     * them back.
     */
    private static final String EXTRA_CATEGORY_RESULTS = "EXTRA_CATEGORY_RESULTS";
    private static final String EXTRA_CATEGORY_TESTING = "EXTRA_CATEGORY_TESTING";
    private static final String EXTRA_CATEGORY_EXAM = "EXTRA_CATEGORY_EXAM";
    /**
     * Lower bound for the pie chart animation; setPieChartData uses the longer of this and the
     * text counter's duration for the same percentage.
     */
    private static final int PIE_CHART_ANIMATION_DURATION_MILLIS = 1500;
    /**
     * Applied to the progress bar on every displayStudyTimeProgress call.
     */
    public static final int PROGRESS_ANIM_DURATION = 1200;
    /**
     * Text sizes handed to AnimateUtils for the readiness percentage.
     */
    private static final int READY_MIN_TEXT_SIZE = 55;
    private static final int READY_MAX_TEXT_SIZE = 62;
    /**
     * Pie slice colours: colorReady fills the percentage slice and colorNotReady fills the
     * remainder.
     */
    @BindColor(R.color.colorStatsAnimationEnd)
    int colorReady;
    @BindColor(R.color.colorStatsAnimationStart)
    int colorNotReady;

    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.txt_label_ready)
    TextView txtLabelReady;
    @BindView(R.id.txt_value_ready)
    TextView txtValueReady;
    @BindView(R.id.container)
    ViewGroup container;
    @BindView(R.id.card_this_week)
    ThreeValuesStatsLayout statsWeekLayout;
    @BindView(R.id.card_best_week)
    ThreeValuesStatsLayout statsBestWeekLayout;
    @BindView(R.id.txt_title2)
    View titleBestWeek;
    @BindView(R.id.txt_progress_min)
    TextView txtProgressMin;
    @BindView(R.id.txt_progress_max)
    TextView txtProgressMax;
    @BindView(R.id.progress_bar)
    LinearProgressBar progressBar;
    /**
     * Returned by ButterKnife.bind in onCreateView, then released and nulled in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Filled by addLine in order: streak days, study time, average study time, study count.
     * displayStats reads both lists by these indices.
     */
    private List<View> groupsValues;
    private List<TextView> txtValues;
    /**
     * Gates loading in onResume. It is set true when the fragment has no arguments; otherwise it
     * follows setUserVisibleHint.
     */
    private boolean isVisibleToUser;
    /**
     * Read from the arguments. They stay null without arguments, in which case openResultsPage
     * asks the presenter to find the categories.
     */
    private Category categoryResults;
    private Category categoryTesting;
    private Category categoryExam;

    public StatsFragment() {
    }

    /**
     * Builds the fragment without arguments, so it marks itself visible and loads on resume, and a
     * results click triggers a category lookup.
     */
    public static Fragment newInstance() {
        return new StatsFragment();
    }

    /**
     * Stores the three categories as parcelables. With arguments present, isVisibleToUser starts
     * false, so loading waits for setUserVisibleHint(true).
     */
    public static StatsFragment newInstance(Category categoryResults, Category categoryTesting, Category categoryExam) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CATEGORY_EXAM, categoryExam);
        args.putParcelable(EXTRA_CATEGORY_RESULTS, categoryResults);
        args.putParcelable(EXTRA_CATEGORY_TESTING, categoryTesting);
        StatsFragment fragment = new StatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_stats, container, false);

        // Binding must come first, because onViewCreated's addLine calls use the bound container.
        unbinder = ButterKnife.bind(this, view);

        // With arguments, isVisibleToUser stays false until setUserVisibleHint(true). Without them
        // it is set true here so onResume loads straight away.
        if (getArguments() != null) {
            this.categoryExam = getArguments().getParcelable(EXTRA_CATEGORY_EXAM);
            this.categoryResults = getArguments().getParcelable(EXTRA_CATEGORY_RESULTS);
            this.categoryTesting = getArguments().getParcelable(EXTRA_CATEGORY_TESTING);
        } else {
            isVisibleToUser = true;
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so StatsUpdatedEvent refreshes reach the
        // fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing true makes every counter and bar animate from zero.
        if (isVisibleToUser) {
            presenter.loadStats(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Recreated with each view, so the lists always match the rows in the current container.
        groupsValues = new ArrayList<>();
        txtValues = new ArrayList<>();

        // The call order here fixes the indices 0 to 3 that displayStats uses.
        addLine(getString(R.string.statsScreen_streak_day));
        addLine(getString(R.string.statsScreen_studyTime));
        addLine(getString(R.string.statsScreen_averageStudyTime));
        addLine(getString(R.string.statsScreen_studyCount));

        // The SDK check only picks the setProgress overload; either way the bar starts at zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(0, false);
        } else {
            progressBar.setProgress(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a readiness load still in flight, so its result is dropped after pause.
        presenter.releaseSubscription();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why the delayed runnable in
        // displayStudyTimeProgress checks progressBar for null.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected StatsMvp.IPresenter createPresenter() {
        // The presenter's stats, analytics and content sources all come from DatasourceFactory
        // with this fragment's context.
        return new StatsPresenter(DatasourceFactory.statsManager(getContext()), DatasourceFactory.analyticsManager(getContext()), DatasourceFactory.contentDatasource(getContext()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatsUpdated(StatsUpdatedEvent event) {
        // Only session figures are reloaded, with false, so counters animate from their shown
        // values to the new ones. The readiness chart is not refreshed here.
        if (presenter != null) {
            presenter.loadSessionsStats(false);
        }
    }

    /**
     * Records visibility for onResume. When the fragment becomes visible while already resumed,
     * onResume will not run again, so it loads here instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isResumed() && presenter != null) {
            presenter.loadStats(true);
        }
    }

    @Override
    public void displayPercentReady(int percentReady, String readyLabel) {
        setPieChartData(percentReady);
        // Counts the percentage text up from 0 to percentReady with a "%" suffix.
        AnimateUtils.setTextValueAnimatedInt(txtValueReady, 0, percentReady, "", "%", READY_MIN_TEXT_SIZE, READY_MIN_TEXT_SIZE, READY_MAX_TEXT_SIZE);
        txtLabelReady.setText(readyLabel);
    }

    /**
     * Each counter animates from 0 when resetAnimation is true; otherwise it starts from the
     * number currently shown, parsed from its TextView. addLine starts each text at "0" so the
     * first parse works.
     */
    @Override
    public void displayStats(int streakDays, int studyTimeMinutes, int averageTimeSeconds, int studyCount, boolean resetAnimation) {
        AnimateUtils.setTextValueAnimatedInt(txtValues.get(0), (resetAnimation ? 0 : Integer.parseInt(txtValues.get(0).getText().toString())), streakDays, "", "");
        AnimateUtils.setTextValueAnimatedInt(txtValues.get(1), (resetAnimation ? 0 : Integer.parseInt(txtValues.get(1).getText().toString())), studyTimeMinutes, "", "");
        // The average row is shown only for values above 1. For 0 or 1 it is GONE and its text is
        // left unchanged.
        if (averageTimeSeconds > 1) {
            groupsValues.get(2).setVisibility(View.VISIBLE);
            AnimateUtils.setTextValueAnimatedInt(txtValues.get(2), (resetAnimation ? 0 : Integer.parseInt(txtValues.get(2).getText().toString())), averageTimeSeconds, "", "");
        } else {
            groupsValues.get(2).setVisibility(View.GONE);
        }
        AnimateUtils.setTextValueAnimatedInt(txtValues.get(3), (!resetAnimation ? Integer.parseInt(txtValues.get(3).getText().toString()) : 0), studyCount, "", "");
    }

    /**
     * The labels show min and max, and the bar's scale is maxMinutes - minMinutes. The presenter
     * passes 0 as min, so for example 45 minutes with max 60 fills 45 of 60.
     */
    @Override
    public void displayStudyTimeProgress(int studyTimeMinutes, int minMinutes, int maxMinutes, final boolean resetAnimation) {
        txtProgressMax.setText(String.valueOf(maxMinutes));
        txtProgressMin.setText(String.valueOf(minMinutes));
        progressBar.setMax(maxMinutes - minMinutes);
        progressBar.setProgressAnimDuration(PROGRESS_ANIM_DURATION);

        // Runs 600 ms later. The null check covers the view having been destroyed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    // On reset the bar is zeroed and given the full value. Otherwise it is given
                    // the difference from its current progress; for example, 40 shown and 55 new
                    // passes 15.
                    if (resetAnimation) {
                        progressBar.setProgress(0);
                        progressBar.setProgressAnimated(studyTimeMinutes);
                    } else {
                        progressBar.setProgressAnimated(studyTimeMinutes - progressBar.getProgress());
                    }
                }
            }
        }, 600);
    }

    /**
     * Inflates one label/value row into container, with the value starting at "0" so displayStats
     * can parse it. The row and its value TextView are appended to the two lists at the same
     * index.
     */
    private void addLine(String label) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_card_stats_horizontal, container, false);
        TextView txtValue = layout.findViewById(R.id.txt_value1);
        txtValue.setText("0");
        txtValues.add(txtValue);
        TextView txtLabel = layout.findViewById(R.id.txt_label1);
        txtLabel.setText(label);
        groupsValues.add(layout);
        container.addView(layout);
    }

    /**
     * Builds two slices, percent and 100 - percent; for example, 30 gives 30 and 70.
     */
    private void setPieChartData(int percent) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry((float) percent));
        entries.add(new PieEntry((float) (100 - percent)));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ColorTemplate.colorWithAlpha(colorReady, 255));
        colors.add(ColorTemplate.colorWithAlpha(colorNotReady, 255));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(0f);
        // For example, if the text counter takes longer than 1500 ms for this percentage, the
        // chart uses that longer time, so it never finishes before the number.
        int animationMillis = Math.max(PIE_CHART_ANIMATION_DURATION_MILLIS, AnimateUtils.getTextValueAnimationDurationMillis(0, percent));
        pieChart.animateX(animationMillis);
        pieChart.animateY(animationMillis);
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setData(data);
        pieChart.setTouchEnabled(false);
        // Highlights the first entry, the ready slice, which is drawn offset by the selection
        // shift of 5.
        pieChart.highlightValue(0, 0);
        pieChart.invalidate();
    }

    @Override
    public void displayCurrentWeekStats(int weekStudyTimeMinutes, int weekStreak, boolean resetAnimation) {
        // On the this-week card, value 1 is hidden, value 2 is study minutes and value 3 is the
        // week streak. Each animates from 0 on reset or from its current value.
        statsWeekLayout.hideValue1();

        statsWeekLayout.setValue2Int((resetAnimation ? 0 : statsWeekLayout.getCurrentValue2()), weekStudyTimeMinutes);
        statsWeekLayout.setTextLabel2(getString(R.string.statsScreen_studyTime));

        statsWeekLayout.setValue3Int((!resetAnimation ? statsWeekLayout.getCurrentValue3() : 0), weekStreak);
        statsWeekLayout.setTextLabel3(getString(R.string.statsScreen_streak_day));
    }

    @Override
    public void displayBestWeekStats(int bestWeekStudyTimeMinutes, int bestWeekStreak, boolean resetAnimation) {
        // Made visible on every call, because hideCardBestWeek may have hidden the card earlier.
        titleBestWeek.setVisibility(View.VISIBLE);
        statsBestWeekLayout.setVisibility(View.VISIBLE);
        statsBestWeekLayout.hideValue1();

        statsBestWeekLayout.setValue2Int((resetAnimation ? 0 : statsBestWeekLayout.getCurrentValue2()), bestWeekStudyTimeMinutes);
        statsBestWeekLayout.setTextLabel2(getString(R.string.statsScreen_studyTime));

        statsBestWeekLayout.setValue3Int((!resetAnimation ? statsBestWeekLayout.getCurrentValue3() : 0), bestWeekStreak);
        statsBestWeekLayout.setTextLabel3(getString(R.string.statsScreen_streak_day));
    }

    @Override
    public void hideCardBestWeek() {
        statsBestWeekLayout.setVisibility(View.GONE);
        titleBestWeek.setVisibility(View.GONE);
    }

    /**
     * The click is routed through the presenter, which calls back openResultsPage().
     */
    @OnClick(R.id.card_results)
    public void onClickCardResults() {
        presenter.onClickCardResults();
    }

    @Override
    public void openResultsPage() {
        // With arguments, the stored categories are used directly. Otherwise the presenter looks
        // them up and calls the three-argument overload.
        if (getArguments() != null) {
            startActivity(ResultsActivity.getStartingIntent(getContext(), categoryResults, categoryTesting, categoryExam));
        } else {
            presenter.loadCategoriesForResults();
        }
    }

    @Override
    public void openResultsPage(Category categoryResults, Category categoryTesting, Category categoryExam) {
        startActivity(ResultsActivity.getStartingIntent(getContext(), categoryResults, categoryTesting, categoryExam));
    }
}
