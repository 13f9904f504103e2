/*
 * Shows the outcome of a job test: a radar chart comparing the job's skill weights with the
 * user's, bulleted positive and negative comments, a compatibility bar with its percentage and, on
 * request, a share card above the content. The fragment is the MVP view: onResume asks the
 * presenter to load the result for the job id read from the arguments, onPause releases the
 * presenter's subscription, and the presenter chooses between content, progress and error states
 * and hands over the data through onDataRetrieved. The three display methods cross-fade so that
 * one state is shown at a time. The nested modal dialog hosts a fresh instance with the same
 * arguments, and title changes and navigation away are routed to whichever host, the activity or
 * the modal, holds the fragment.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.results;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestResult;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestSkillResult;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.ModalDialogFragment;
import com.jaldevan.balthazar.android.ui.core.views.LinearProgressBarRoundCorner;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.details.JobTestDetailActivity;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class JobTestResultFragment extends BaseMvpFragment<JobTestResultMvp.IPresenter> implements JobTestResultMvp.IView {

    /**
     * Argument keys written by start and both newInstance methods and read back by readExtras and
     * the modal's onStart, so writer and reader must use the same constants.
     */
    private static final String JOB_ID_BUNDLE_KEY = "job_id_bundle_key";
    private static final String BUNDLE_KEY_WITH_SHARE = "BUNDLE_KEY_WITH_SHARE";
    private static final int CHART_ANIMATION_MILLISECONDS = 1000;
    /**
     * Inclusive pass mark for the compatibility score: 40 counts as a passed test and 39 as
     * failed, which picks the share card text and the flag sent to the presenter on share.
     */
    private static final int MINIMAL_SCORE_TEST_SUCCESS = 40;

    @BindView(R.id.content_container) ViewGroup contentContainer;
    @BindView(R.id.scroll_view) ScrollView scrollView;
    @BindView(R.id.list_error_view) ErrorView errorView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.list_progressbar) View progressBar;
    @BindView(R.id.positive_result_container) View positiveContainer;
    @BindView(R.id.positive_result_text) TextView positiveResultText;
    @BindView(R.id.negative_result_container) View negativeContainer;
    @BindView(R.id.negative_result_text) TextView negativeResultText;
    @BindView(R.id.radar_chart_view) RadarChart radarChartView;
    @BindView(R.id.quiz_retry) View retryButton;
    @BindView(R.id.user_compatibility) LinearProgressBarRoundCorner userCompatibility;
    @BindView(R.id.compatibility_value) TextView userCompatibilityValue;

    @BindColor(R.color.colorGrey) int labelColor;
    @BindColor(R.color.colorPrimary) int jobValueColor;

    private Unbinder unbinder;
    private String jobId;
    /**
     * Keeps the share card once it has been added, so that a reload on a later resume reuses it
     * instead of inserting a second card.
     */
    private ViewGroup toastLayout;
    private boolean showSharingCard;

    /**
     * Opens JobTestResultActivity, which reads the job id from the intent and hands it to this
     * fragment through newInstance.
     */
    public static void start(Context context, String jobId) {
        Intent jobQuizResultIntent = new Intent(context, JobTestResultActivity.class);
        jobQuizResultIntent.putExtra(JOB_ID_BUNDLE_KEY, jobId);
        context.startActivity(jobQuizResultIntent);
    }

    /**
     * screenWithShare decides whether onDataRetrieved adds the share card; the job id is what
     * refresh passes to the presenter.
     */
    public static JobTestResultFragment newInstance(@NonNull String jobId, boolean screenWithShare) {
        Bundle args = new Bundle();
        args.putString(JOB_ID_BUNDLE_KEY, jobId);
        args.putBoolean(BUNDLE_KEY_WITH_SHARE, screenWithShare);
        JobTestResultFragment fragment = new JobTestResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager attaches it; the binding then
        // fills every @BindView and @BindColor field from this hierarchy.
        View view = inflater.inflate(R.layout.activity_job_test_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before onResume, which follows onViewCreated, calls refresh with
        // jobId; with no arguments jobId stays null and the share card stays off.
        readExtras();
        // The chart is set up and its one-second animation started before any data exists, so the
        // data set later is drawn with these settings.
        initCharView();
    }

    @Override
    protected JobTestResultMvp.IPresenter createPresenter() {
        return new JobTestResultPresenter(DatasourceFactory.contentDatasource(getContext()),
                DatasourceFactory.analyticsManager(getContext()));
    }

    /**
     * Joins the items into one text, each wrapped in a BulletSpan with a 16 px gap, putting a
     * newline before every item but the first so there is no trailing break; for example ["a",
     * "b"] gives "a\nb" with two bullets, and an empty list gives empty text.
     */
    public static CharSequence formatBulletList(@NonNull List<String> items) {
        SpannableStringBuilder itemBuilder = new SpannableStringBuilder();
        for (String item : items) {
            if (itemBuilder.length() > 0) {
                itemBuilder.append("\n");
            }
            Spannable spannableString = new SpannableString(item);
            spannableString.setSpan(new BulletSpan(16), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            itemBuilder.append(spannableString);
        }

        return itemBuilder;
    }

    private void readExtras() {
        if (getArguments() != null) {
            this.jobId = getArguments().getString(JOB_ID_BUNDLE_KEY);
            // A missing flag means no share card.
            this.showSharingCard = getArguments().getBoolean(BUNDLE_KEY_WITH_SHARE, false);
        }
    }

    private void initCharView() {
        radarChartView.getDescription().setEnabled(false);
        radarChartView.setWebLineWidth(1.f);
        radarChartView.setWebColor(Color.LTGRAY);
        radarChartView.setWebLineWidthInner(1.f);
        radarChartView.setWebColorInner(Color.LTGRAY);
        radarChartView.setWebAlpha(100);

        radarChartView.setRotationEnabled(false);

        // disabled touch interaction
        radarChartView.setTouchEnabled(false);

        // add a smooth animation
        radarChartView.animateXY(CHART_ANIMATION_MILLISECONDS, CHART_ANIMATION_MILLISECONDS, Easing.Linear, Easing.Linear);

        YAxis yAxis = radarChartView.getYAxis();
        yAxis.setDrawLabels(false);
        // The value axis is pinned to 0–100 instead of scaling to the data, so both data sets are
        // drawn against the same fixed range.
        yAxis.setAxisMinimum(0.f);
        yAxis.setAxisMaximum(100.f);
        yAxis.setLabelCount(5);

        Legend legend = radarChartView.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
    }

    private void refresh() {
        presenter.loadData(jobId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, paired with releasing the subscription in onPause, so the
        // screen is refreshed whenever it returns to the foreground.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.releaseSubscription();
    }

    @Override
    public void displayContentList() {
        // The listener is cleared before cancelling so that a pending hide animation's end
        // callback cannot set the view INVISIBLE after this call has decided to show it.
        scrollView.animate().setListener(null).cancel();
        // A fade-in is started only when the view is hidden or partly faded; a fully visible view
        // is left alone so repeated calls don't flicker.
        if (scrollView.getVisibility() != View.VISIBLE || scrollView.getAlpha() < 1.f) {
            scrollView.setAlpha(0.f);
            scrollView.setVisibility(View.VISIBLE);
            scrollView.animate().alpha(1.f).setListener(null);
        }
        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {
        progressBar.animate().setListener(null).cancel();
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1.f) {
            progressBar.setAlpha(0.f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1.f).setListener(null);
        }
        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
        errorView.animate().setListener(null).cancel();
        if (errorView.getVisibility() != View.VISIBLE || errorView.getAlpha() < 1.f) {
            errorView.setAlpha(0.f);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate().alpha(1.f).setListener(null);
        }
        hideContentList();
        hideProgressBar();
    }

    @Override
    public void setToolbarTitle(String title) {
        // The title goes to whichever host holds the fragment; with any other host it is dropped.
        if (getActivity() instanceof JobTestResultActivity) {
            ((JobTestResultActivity) getActivity()).setToolbarTitle(title);
        } else if (getParentFragment() instanceof ModalJobTestResultFragment) {
            ((ModalJobTestResultFragment) getParentFragment()).addTitle(title);
        }
    }

    @Override
    public void onDataRetrieved(@NonNull JobTestResult jobQuizResult) {
        setPositiveComments(jobQuizResult.positiveComments());
        setNegativeComments(jobQuizResult.negativeComments());
        RadarData data = getDataChart(jobQuizResult);
        // getDataChart returns null when there are no skill results, and then the chart keeps
        // whatever data it already had.
        if (data != null) {
            // Reapplies the fixed 0–100 value axis before the new data is set.
            YAxis yAxis = radarChartView.getYAxis();
            yAxis.setDrawLabels(false);
            yAxis.setAxisMinimum(0.f);
            yAxis.setAxisMaximum(100.f);
            yAxis.setLabelCount(5);
            radarChartView.setData(data);
            radarChartView.invalidate();
        }

        // compatibility
        userCompatibility.setMax(100);
        // The bar runs from 0 to 100 and the label shows the same integer, for example 72 gives
        // "72%".
        userCompatibility.setProgress(jobQuizResult.compatibility());
        userCompatibilityValue.setText(jobQuizResult.compatibility() + "%");

        if (showSharingCard) {
            showSharingCard(jobQuizResult.compatibility());
        }

    }

    @Override
    public void startJobQuizScreen(@NonNull String jobId) {
        // The current host is closed before the detail screen opens; dismissAllowingStateLoss lets
        // the modal close even after its state has been saved.
        if (getActivity() instanceof JobTestResultActivity) {
            getActivity().finish();
        } else if (getParentFragment() instanceof ModalJobTestResultFragment) {
            ((ModalJobTestResultFragment) getParentFragment()).dismissAllowingStateLoss();
        }
        JobTestDetailActivity.start(getContext(), jobId);
    }

    @OnClick(R.id.quiz_retry)
    void onRetryButtonClicked() {
        presenter.onRetryButtonClicked();
    }

    /**
     * A null or empty list hides the whole section instead of showing an empty box.
     */
    private void setPositiveComments(List<String> comments) {
        if (comments == null || comments.isEmpty()) {
            positiveContainer.setVisibility(View.GONE);
        } else {
            positiveContainer.setVisibility(View.VISIBLE);
            positiveResultText.setText(formatBulletList(comments));
        }
    }

    private void setNegativeComments(List<String> comments) {
        if (comments == null || comments.isEmpty()) {
            negativeContainer.setVisibility(View.GONE);
        } else {
            negativeContainer.setVisibility(View.VISIBLE);
            negativeResultText.setText(formatBulletList(comments));
        }
    }

    /**
     * Builds two index-aligned data sets, the job profile and the user's results, where entry i of
     * each and label i all come from skill result i; returns null when the list is null or empty.
     */
    @Nullable
    private RadarData getDataChart(@NonNull JobTestResult jobQuizResult) {
        RadarData radarData = null;
        final List<JobTestSkillResult> jobQuizSkillResults = jobQuizResult.results();
        if (jobQuizSkillResults != null && jobQuizSkillResults.size() != 0) {
            Resources resources = getResources();
            ArrayList<RadarEntry> profileValues = new ArrayList<>();
            ArrayList<RadarEntry> userValues = new ArrayList<>();
            final String[] labels = new String[jobQuizSkillResults.size()];
            for (int i = 0; i < jobQuizSkillResults.size(); i++) {
                final JobTestSkillResult jobQuizSkillResult = jobQuizSkillResults.get(i);
                labels[i] = jobQuizSkillResult.skill().name();
                profileValues.add(new RadarEntry(jobQuizSkillResult.skill().weight()));
                userValues.add(new RadarEntry(jobQuizSkillResult.weight()));
            }

            ArrayList<IRadarDataSet> sets = new ArrayList<>();

            RadarDataSet set1 = new RadarDataSet(profileValues, resources.getString(R.string.jobQuizResults_chart_legend_profile_type));
            set1.setColor(jobValueColor);
            set1.setFillColor(jobValueColor);
            // Filled areas are drawn only from API 21 (Lollipop) upward.
            set1.setDrawFilled(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
            set1.setLineWidth(2f);
            set1.setDrawHighlightCircleEnabled(false);
            set1.setDrawHighlightIndicators(false);
            sets.add(set1);

            RadarDataSet set2 = new RadarDataSet(userValues, resources.getString(R.string.jobQuizResults_chart_legend_my_profile));
            set2.setColor(labelColor);
            set2.setFillColor(labelColor);
            set2.setDrawFilled(true);
            set2.setDrawFilled(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
            set2.setLineWidth(2f);
            set2.setDrawHighlightCircleEnabled(false);
            set2.setDrawHighlightIndicators(false);
            sets.add(set2);

            radarData = new RadarData(sets);
            radarData.setValueTextSize(8f);
            // Point values are not printed on the chart, only the shapes and the skill labels.
            radarData.setDrawValues(false);

            XAxis xAxis = radarChartView.getXAxis();
            xAxis.setTextSize(11f);
            xAxis.setYOffset(0f);
            xAxis.setXOffset(0f);
            xAxis.setTextColor(labelColor);
            // Maps an axis position to its skill name; the modulo keeps the index in range, so
            // with 5 labels position 7 gives labels[2]. Each load installs a new formatter over
            // that load's labels array.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return labels[(int) value % labels.length];
                }
            });

        }
        return radarData;
    }

    /**
     * Fades the view out and only then makes it INVISIBLE, which keeps its layout space; nothing
     * happens if it is not currently VISIBLE.
     */
    private void hideContentList() {
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.animate().setListener(null).cancel();
            scrollView.animate().alpha(0.f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    scrollView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void hideProgressBar() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            progressBar.animate().alpha(0.f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void hideErrorView() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.animate().setListener(null).cancel();
            errorView.animate().alpha(0.f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    errorView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Looks for a card already added to the container; only when none is found is one inflated,
     * given its text by the pass mark and inserted, so the text reflects the compatibility at
     * first creation.
     */
    private void showSharingCard(int compatibility) {
        toastLayout = contentContainer.findViewById(R.id.card_share);
        if (toastLayout == null) {
            toastLayout = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_share_card,
                            contentContainer, false);
            // The card's first child is expected to be the TextView holding the message.
            TextView shareTextView = (TextView) toastLayout.getChildAt(0);
            if (compatibility >= MINIMAL_SCORE_TEST_SUCCESS) {
                shareTextView.setText(UIUtils.getLabelWithSmiley(getContext(),
                        R.string.jobQuizResults_sharingCard_text,
                        R.string.jobQuizResults_sharingCard_text_no_smiley));
            } else {
                shareTextView.setText(UIUtils.getLabelWithSmiley(getContext(),
                        R.string.jobQuizResults_sharingCard_failed_text,
                        R.string.jobQuizResults_sharingCard_failed_text_no_smiley));
            }

            // Index 0 places the card above the rest of the content.
            contentContainer.addView(toastLayout, 0);
        }

        // The click listener is replaced on every call, so sharing always reports the
        // compatibility from the latest load.
        toastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onShareButtonClicked(compatibility >= MINIMAL_SCORE_TEST_SUCCESS);
            }
        });

    }

    /**
     * Dialog host that shows a JobTestResultFragment; its newInstance stores the same two
     * arguments under the same keys.
     */
    public static class ModalJobTestResultFragment extends ModalDialogFragment {

        public static ModalJobTestResultFragment newInstance(@NonNull String jobId, boolean screenWithShare) {
            Bundle args = new Bundle();
            args.putString(JOB_ID_BUNDLE_KEY, jobId);
            args.putBoolean(BUNDLE_KEY_WITH_SHARE, screenWithShare);
            ModalJobTestResultFragment fragment = new ModalJobTestResultFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Each start hands a new JobTestResultFragment, built from this dialog's arguments, to
            // changeFragment; without arguments the dialog shows nothing.
            if (getArguments() != null) {
                changeFragment(JobTestResultFragment.newInstance(getArguments().getString(JOB_ID_BUNDLE_KEY),
                        getArguments().getBoolean(BUNDLE_KEY_WITH_SHARE)), null, "");
            }
        }
    }
}
