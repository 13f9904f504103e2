/*
 * Shows a tally of correct, incorrect and optionally remaining answers, each as a number view and
 * a proportional bar, plus an optional labelled extra value. Counts come either from XML
 * attributes in the constructors or from setAnswerResults. internalSetAnswerResults stores the
 * counts and derives each bar's fraction of the total, and the refresh methods push that stored
 * state into the bound child views. A remaining count of -1 means no remaining count, and a
 * fraction of -1 marks a bar to hide. Child views exist only after initView inflates and binds the
 * layout, so fields may be set before then but views may be touched only after.
 */
package com.jaldevan.balthazar.android.ui.core.views.results;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

public class ScoreResultView extends LinearLayout {

    @BindView(R.id.view_score_correct_score_bar_view)
    ScoreBarView correctScoreBarView;
    @BindView(R.id.view_score_incorrect_score_bar_view)
    ScoreBarView incorrectScoreBarView;
    @BindView(R.id.view_score_remaining_score_bar_view)
    ScoreBarView remainingScoreBarView;

    @BindView(R.id.view_score_correct_score_view)
    ScoreView correctScoreView;
    @BindView(R.id.view_score_incorrect_score_view)
    ScoreView incorrectScoreView;
    @BindView(R.id.view_score_remaining_score_view)
    ScoreView remainingScoreView;
    @BindView(R.id.view_score_other_score_view)
    ScoreView extraScoreView;

    /**
     * Counts as last given; a remaining count below zero hides the remaining number and bar.
     */
    private int correctAnswersNumber;
    private int incorrectAnswersNumber;
    private int remainingAnswersNumber;
    /**
     * Fractions of the total in 0..1, or -1 when the matching bar is to be hidden.
     */
    private float correctAnswersPercent;
    private float incorrectAnswersPercent;
    private float remainingAnswersPercent;

    /**
     * The extra score view shows only when both are non-empty; they are kept so each full refresh
     * redraws it.
     */
    private String scoreExtraViewLabel;
    private String scoreExtraViewValue;

    /**
     * Skips readAttributes, so the counts keep the int default 0 and the remaining count is 0, not
     * -1. The remaining number view therefore shows 0, while every bar is hidden because the total
     * is 0.
     */
    public ScoreResultView(Context context) {
        super(context);
        initView(context);
    }

    public ScoreResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read first because that only sets fields; initView then inflates, binds
        // and refreshes using those values.
        readAttributes(context, attrs);
        initView(context);
    }

    public ScoreResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    @TargetApi(21)
    public ScoreResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ScoreResultView);
        int correctAnswers = ta.getInt(R.styleable.ScoreResultView_correctAnswers, 0);
        int incorrectAnswers = ta.getInt(R.styleable.ScoreResultView_incorrectAnswers, 0);
        // A default of -1 hides the remaining number and bar when the attribute is absent.
        int remainingAnswers = ta.getInt(R.styleable.ScoreResultView_remainingAnswers, -1);
        ta.recycle();
        internalSetAnswerResults(correctAnswers, incorrectAnswers, remainingAnswers);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        this.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_score_result_view, this, true);
        // Binding must follow inflation so the @BindView fields resolve to the inflated children,
        // which refreshView then uses.
        ButterKnife.bind(this, this);
        refreshView();

    }

    public void setAnswerResults(int correctAnswers, int incorrectAnswers) {
        // Passes -1 so the remaining number and bar are hidden.
        setAnswerResults(correctAnswers, incorrectAnswers, -1);
    }

    public void setAnswerResults(int correctAnswers, int incorrectAnswers, int remainingAnswers) {
        internalSetAnswerResults(correctAnswers, incorrectAnswers, remainingAnswers);
        refreshView();
    }

    public void setScoreExtraView(String label, String value) {
        this.scoreExtraViewLabel = label;
        this.scoreExtraViewValue = value;
        refreshScoreExtraView();
    }

    private void internalSetAnswerResults(int correctAnswers, int incorrectAnswers, int remainingAnswers) {
        this.correctAnswersNumber = correctAnswers;
        this.incorrectAnswersNumber = incorrectAnswers;
        this.remainingAnswersNumber = remainingAnswers;

        //set percentage for bar views
        int totalAnswers = correctAnswersNumber + incorrectAnswersNumber;
        // A negative remaining count is left out of the total. For example, 3 correct, 1 incorrect
        // and 4 remaining give a total of 8 and fractions 0.375, 0.125 and 0.5. With remaining -1
        // the total is 4, giving 0.75, 0.25 and a remaining fraction of -1.
        if (remainingAnswersNumber >= 0) {
            totalAnswers += remainingAnswersNumber;
        }
        if (totalAnswers > 0) {
            correctAnswersPercent = (float) correctAnswersNumber / (float) totalAnswers;
            incorrectAnswersPercent = (float) incorrectAnswersNumber / (float) totalAnswers;
            if (remainingAnswersNumber >= 0) {
                remainingAnswersPercent = (float) remainingAnswersNumber / (float) totalAnswers;
            } else {
                remainingAnswersPercent = -1F;
            }
        } else {
            // A total of zero or less hides every bar instead of dividing by it; the number views
            // still show the raw counts.
            correctAnswersPercent = -1F;
            incorrectAnswersPercent = -1F;
            remainingAnswersPercent = -1F;
        }
    }

    private void refreshView() {
        refreshScoreViews();
        refreshScoreBarViews();
    }

    private void refreshScoreViews() {
        correctScoreView.setValue(String.valueOf(correctAnswersNumber));
        incorrectScoreView.setValue(String.valueOf(incorrectAnswersNumber));
        if (remainingAnswersNumber >= 0) {
            remainingScoreView.setVisibility(VISIBLE);
            remainingScoreView.setValue(String.valueOf(remainingAnswersNumber));
        } else {
            remainingScoreView.setVisibility(GONE);
        }
        //extra view
        refreshScoreExtraView();
    }

    private void refreshScoreExtraView() {
        if (!TextUtils.isEmpty(scoreExtraViewLabel) && !TextUtils.isEmpty(scoreExtraViewValue)) {
            extraScoreView.setVisibility(VISIBLE);
            extraScoreView.setLabel(scoreExtraViewLabel);
            extraScoreView.setValue(scoreExtraViewValue);
        } else {
            extraScoreView.setVisibility(GONE);
        }
    }

    private void refreshScoreBarViews() {
        // Each bar is shown only for a fraction of zero or more, and the -1 marker hides it.
        if (correctAnswersPercent >= 0) {
            correctScoreBarView.setVisibility(VISIBLE);
            correctScoreBarView.setBarPercent(correctAnswersPercent);
        } else {
            correctScoreBarView.setVisibility(GONE);
        }

        if (incorrectAnswersPercent >= 0) {
            incorrectScoreBarView.setVisibility(VISIBLE);
            incorrectScoreBarView.setBarPercent(incorrectAnswersPercent);
        } else {
            incorrectScoreBarView.setVisibility(GONE);
        }

        if (remainingAnswersPercent >= 0) {
            remainingScoreBarView.setVisibility(VISIBLE);
            remainingScoreBarView.setBarPercent(remainingAnswersPercent);
        } else {
            remainingScoreBarView.setVisibility(GONE);
        }
    }

}
