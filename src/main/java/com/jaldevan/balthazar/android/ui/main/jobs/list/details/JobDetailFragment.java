/*
 * Shows one job: a radar chart of its skill weights, a web view rendering the job's content
 * through a Mustache template, and a header whose quiz button label follows the user's test
 * progress. Data flows from onResume through presenter.loadData to onDataRetrieved, and each
 * onPause releases the presenter's subscription, so the screen reloads every time it returns to
 * the foreground. The presenter also picks which of three panels is shown, content, progress or
 * error, each cross-faded by the display and hide methods. Quiz button clicks go to the presenter,
 * which calls back startJobTestScreen or startJobTestResultScreen.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.details.JobTestDetailActivity;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.results.JobTestResultActivity;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.results.JobTestResultFragment;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.ArrayList;
import java.util.List;

public class JobDetailFragment extends
        BaseMvpFragment<JobDetailMvp.IPresenter> implements JobDetailMvp.IView,
        BalthazarWebViewClient.WebViewClientListener {

    private static final String JOB_ID_BUNDLE_KEY = "job_id_bundle_key";
    /**
     * Duration of both the horizontal and vertical chart reveal animations, in milliseconds.
     */
    private static final int CHART_ANIMATION_MILLISECONDS = 1000;

    /**
     * Read from the arguments in onViewCreated; it stays null if the fragment was created without
     * arguments, and is passed unchanged to loadData.
     */
    private String jobId;
    private Unbinder unbinder;

    @BindView(R.id.content_container)
    View contentContainer;
    @BindView(com.jaldevan.cahiersdevacances.R.id.content_web_view)
    BalthazarWebView webView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.content_error_view)
    ErrorView errorView;
    @BindView(R.id.content_progressbar_view)
    View progressBar;

    @BindView(R.id.radar_chart_view)
    RadarChart radarChartView;

    @BindView(R.id.content_header)
    View contentHeader;
    @BindView(R.id.job_title)
    TextView headerJobTitle;
    @BindView(R.id.quiz_button)
    TextView headerQuizButton;

    /**
     * Grey used for the skill labels around the radar chart, resolved once at bind time.
     */
    @BindColor(R.color.colorGrey)
    int labelColor;
    /**
     * Primary color used for both the outline and the fill of the job's skill polygon.
     */
    @BindColor(R.color.colorPrimary)
    int jobValueColor;

    public static void start(@NonNull Context context, @NonNull String jobId) {
        Intent intent = new Intent(context, JobDetailActivity.class);
        intent.putExtra(JOB_ID_BUNDLE_KEY, jobId);
        context.startActivity(intent);
    }

    /**
     * The id goes into the arguments bundle so it survives fragment recreation, which a
     * constructor parameter would not.
     */
    public static JobDetailFragment newInstance(@NonNull String jobId) {
        Bundle bundle = new Bundle();
        bundle.putString(JOB_ID_BUNDLE_KEY, jobId);
        JobDetailFragment fragment = new JobDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.activity_job_detail, container, false);
        // Kept so the bindings can be released; every bound view field is valid only after this
        // call.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected JobDetailMvp.IPresenter createPresenter() {
        return new JobDetailPresenter(
                DatasourceFactory.contentDatasource(getContext()),
                DatasourceFactory.analyticsManager(getContext())
        );
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            this.jobId = getArguments().getString(JobDetailFragment.JOB_ID_BUNDLE_KEY);
        }

        // Chart and web view are configured here, before onResume triggers the first load that
        // fills them.
        initCharView();
        initWebView();
    }

    private void initCharView() {
        this.radarChartView.getDescription().setEnabled(false);
        this.radarChartView.setWebLineWidth(1f);
        this.radarChartView.setWebColor(Color.LTGRAY);
        this.radarChartView.setWebLineWidthInner(1f);
        this.radarChartView.setWebColorInner(Color.LTGRAY);
        this.radarChartView.setWebAlpha(100);
        this.radarChartView.setRotationEnabled(false);
        // With touch and rotation off, the chart is a static picture with no dragging or
        // highlighting.
        this.radarChartView.setTouchEnabled(false);
        this.radarChartView.animateXY(CHART_ANIMATION_MILLISECONDS, CHART_ANIMATION_MILLISECONDS, Easing.Linear, Easing.Linear);

        YAxis yAxis = this.radarChartView.getYAxis();
        yAxis.setSpaceTop(0);
        yAxis.setSpaceBottom(0);
        // Fixing the axis to 0..100 with no extra space keeps every skill weight on the same
        // scale, so a weight of 50 always reaches halfway to the outer ring.
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(100);
        yAxis.setDrawLabels(false);

        this.radarChartView.getLegend().setEnabled(false);
    }

    private void initWebView() {
        this.webView.setWebViewClient(new BalthazarWebViewClient(this));
    }

    // JobDetailMvp.IView methods

    @Override
    public void onDataRetrieved(@NonNull JobTestProgression progression) {
        Job job = progression.job();
        // Null when the job has no skills; in that case the chart is left untouched.
        RadarData data = getDataForJob(job);

        if (data != null) {
            // The axis bounds are set again alongside the new data so the plot keeps the fixed
            // 0..100 scale.
            YAxis yAxis = this.radarChartView.getYAxis();
            yAxis.setDrawLabels(false);
            yAxis.setAxisMinimum(0);
            yAxis.setAxisMaximum(100);
            yAxis.setLabelCount(5);

            this.radarChartView.setData(data);
            // invalidate forces a redraw with the new data set.
            this.radarChartView.invalidate();
        }

        // The web content and header are updated even when the chart received no data.
        setContent(job);

        // Only a hosting JobDetailActivity shows the title; under any other host the toolbar is
        // left alone.
        if (getActivity() instanceof JobDetailActivity) {
            ((JobDetailActivity) getActivity()).setupToolbar(job.title(), true);
        }

        this.headerJobTitle.setText(getString(R.string.jobDetailScreen_quiz_headline_text, job.title()));

        // Finished is checked before started, so a finished test always gets the result label even
        // if it also counts as started; only a test neither finished nor started gets the start
        // label.
        if (progression.isFinished()) {
            this.headerQuizButton.setText(R.string.jobDetailScreen_quiz_result_button_title);
        } else if (progression.isStarted()) {
            this.headerQuizButton.setText(R.string.jobDetailScreen_quiz_continue_button_title);
        } else {
            this.headerQuizButton.setText(R.string.jobDetailScreen_quiz_start_button_title);
        }
    }

    @Override
    public void startJobTestResultScreen(Job job) {
        // Tablets show the results as a dialog over this screen through the child fragment
        // manager; phones open a separate activity. The false flag is passed on unchanged in both
        // cases.
        if (TabletUtils.isTablet(getActivity())) {
            JobTestResultFragment.ModalJobTestResultFragment.newInstance(job.id(), false)
                    .show(getChildFragmentManager(), "detailsDialog");
        } else {
            JobTestResultActivity.start(getContext(), job.id(), false);
        }
    }

    @Override
    public void startJobTestScreen(String jobId) {
        JobTestDetailActivity.start(getContext(), jobId);
    }

    private void setContent(@NonNull Job job) {
        // The template receives only the job's content; the first data slot is null.
        this.webView.loadMustacheTemplate(BalthazarWebViewTemplate.JOB_DETAILS, SimpleMustacheData.create(null, job.content()));
    }

    @Nullable
    private RadarData getDataForJob(@NonNull Job job) {
        List<Skill> skillsList = job.skills();
        // A null or empty skill list yields no chart data, signalled by returning null.
        if (skillsList == null || skillsList.size() == 0) {
            return null;
        } else {
            Resources resources = getResources();

            ArrayList<RadarEntry> jobEntries = new ArrayList<>();
            // labels runs parallel to the entries: index i holds the name of the skill whose
            // weight is entry i, in list order.
            final String[] labels = new String[skillsList.size()];

            Skill skill;
            for (int i = 0; i < skillsList.size(); i++) {
                skill = skillsList.get(i);
                labels[i] = skill.name();
                jobEntries.add(new RadarEntry(skill.weight()));
            }

            RadarDataSet jobDataSet = new RadarDataSet(jobEntries, resources.getString(R.string.jobQuizResults_chart_legend_profile_type));
            jobDataSet.setColor(jobValueColor);
            jobDataSet.setFillColor(jobValueColor);
            // The polygon is filled only on Lollipop and above; older versions draw just the
            // outline.
            jobDataSet.setDrawFilled(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
            jobDataSet.setLineWidth(2f);
            jobDataSet.setDrawHighlightCircleEnabled(false);
            jobDataSet.setDrawHighlightIndicators(false);

            ArrayList<IRadarDataSet> dataSets = new ArrayList<>();
            dataSets.add(jobDataSet);

            RadarData data = new RadarData(dataSets);
            data.setValueTextSize(8f);
            // Per-point value text is turned off, so only the axis labels appear.
            data.setDrawValues(false);

            XAxis xAxis = this.radarChartView.getXAxis();
            xAxis.setTextSize(11f);
            xAxis.setYOffset(0f);
            xAxis.setXOffset(0f);
            xAxis.setTextColor(labelColor);
            // The formatter is attached to the chart's own x axis rather than to the returned
            // data, so each call replaces the previous labels.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Maps an axis position to a skill name; the modulo wraps out-of-range
                    // positions, so with 5 labels a value of 6.0 gives index 1. The array is never
                    // empty here because empty lists returned earlier.
                    return labels[(int) value % labels.length];
                }
            });

            return data;
        }
    }

    @OnClick(R.id.quiz_button)
    void onQuizButtonClicked() {
        // The presenter decides whether to open the test or its results and calls back the
        // matching start method.
        this.presenter.onQuizButtonClicked();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume lets the quiz button label reflect progress made in the test
        // screens once the user comes back.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the load in onResume so no result is delivered while the fragment is paused.
        this.presenter.releaseSubscription();
    }

    private void refresh() {
        this.presenter.loadData(jobId);
    }

    @Override
    public void displayContent() {
        // Clearing the listener before cancel stops a pending hide animation's end callback from
        // setting the view INVISIBLE just after it is shown.
        this.contentContainer.animate().setListener(null).cancel();
        // A view that is already fully visible is left alone to avoid flicker; otherwise it
        // restarts from transparent and fades to opaque.
        if (this.contentContainer.getVisibility() != View.VISIBLE || this.contentContainer.getAlpha() < 1) {
            this.contentContainer.setAlpha(0);
            this.contentContainer.setVisibility(View.VISIBLE);
            this.contentContainer.animate().alpha(1).setListener(null);
            // The web view stays transparent until onPageFinishedLoading fades it in, so
            // half-rendered content is not shown.
            this.webView.setAlpha(0);
        }

        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {
        this.progressBar.animate().setListener(null).cancel();
        if (this.progressBar.getVisibility() != View.VISIBLE || this.progressBar.getAlpha() < 1) {
            this.progressBar.setAlpha(0);
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.animate().alpha(1).setListener(null);
        }

        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
        this.errorView.animate().setListener(null).cancel();
        if (this.errorView.getVisibility() != View.VISIBLE || this.errorView.getAlpha() < 1) {
            this.errorView.setAlpha(0);
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.animate().alpha(1).setListener(null);
        }

        hideContentList();
        hideProgressBar();
    }

    /**
     * Only a visible view is faded out; when the fade ends it becomes INVISIBLE and keeps its
     * layout space. A later display call cancels this fade and drops the listener first.
     */
    private void hideContentList() {
        if (this.contentContainer.getVisibility() == View.VISIBLE) {
            this.contentContainer.animate().setListener(null).cancel();
            this.contentContainer.animate().alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            contentContainer.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    private void hideProgressBar() {
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.animate().setListener(null).cancel();
            this.progressBar.animate().alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    private void hideErrorView() {
        if (this.errorView.getVisibility() == View.VISIBLE) {
            this.errorView.animate().setListener(null).cancel();
            this.errorView.animate().alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            errorView.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    @Override
    public void onPageFinishedLoading() {
        // Runs inside the loaded page to add 10px of bottom padding before the web view fades in.
        this.webView.evaluateJavascriptCompat("document.body.style.paddingBottom = \'10px\';");
        this.webView.animate().alpha(1).setListener(null);
    }

    @Override
    public void openImageUrl(String imageUrl) {
        // Image links tapped in the content open in the full-screen photo viewer.
        PhotoViewerActivity.start(getContext(), imageUrl);
    }
}
