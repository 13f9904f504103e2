/*
 * Binds one list row for a finished exam: its title, coefficient, time spent and grade. Each score
 * view is hidden when its value is absent. The grade and correction buttons forward the most
 * recently bound item to the presenter.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsGradeProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.ui.core.views.results.ScoreView;
import com.jaldevan.balthazar.android.utils.FormatUtils;

public class AnnalsResultsViewHolder extends BaseListViewHolder<AnnalsResultsItem> {

    @BindView(R.id.results_annals_title_textview)
    TextView titleTextView;
    @BindView(R.id.results_annals_coefficient_scoreview)
    ScoreView coefficientScoreView;
    @BindView(R.id.results_annals_time_scoreview)
    ScoreView timeScoreView;
    @BindView(R.id.results_annals_grade_scoreview)
    ScoreView gradeScoreView;

    /**
     * The item from the last update call, read by both click handlers. It is null before the first
     * bind.
     */
    private AnnalsResultsItem currentItem;
    private final AnnalsResultsMvp.IPresenter presenter;


    private AnnalsResultsViewHolder(View itemView, AnnalsResultsMvp.IPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        // Binds the annotated views and click handlers of this holder to the inflated row.
        ButterKnife.bind(this, itemView);
    }

    static AnnalsResultsViewHolder newInstance(Context context, ViewGroup parent, AnnalsResultsMvp.IPresenter presenter) {
        // Inflated against the parent so the row gets the parent's layout params, but it is not
        // attached to it here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_results_annals, parent, false);
        return new AnnalsResultsViewHolder(view, presenter);
    }

    @Override
    public void update(int position, AnnalsResultsItem item) {
        currentItem = item;
        View containerView = this.itemView;
        Context context = containerView.getContext();

        // When the item has no category, the title stays empty and the coefficient is hidden. The
        // coefficient is also hidden when the category has no annals info.
        String title = "";
        Integer coefficient = null;
        Category category = item.category();
        if (category != null) {
            title = category.title();
            AnnalsInfo annalsInfo = category.annalsInfo();
            if (annalsInfo != null) {
                coefficient = annalsInfo.coefficient();
            }
        }

        titleTextView.setText(title);
        // Visibility is set in both branches because a holder may be rebound to another item, and
        // a view hidden for an earlier item must be shown again.
        if (coefficient == null) {
            coefficientScoreView.setVisibility(View.GONE);
        } else {
            coefficientScoreView.setVisibility(View.VISIBLE);
            coefficientScoreView.setValue(String.valueOf(coefficient));
        }

        Integer timeElapsed = null;
        ExamProgression examProgression = item.examProgression();
        if(examProgression != null){
            timeElapsed = examProgression.timeElapsed();
        }
        if (timeElapsed == null) {
            timeScoreView.setVisibility(View.GONE);
        } else {
            timeScoreView.setVisibility(View.VISIBLE);
            // The elapsed time is formatted as hours and minutes, joined by the separator string
            // from the resources.
            String timeStr = FormatUtils.getHoursAndMinutesDurationString(timeElapsed, context.getString(R.string.common_timer_separator));
            timeScoreView.setValue(timeStr);
        }

        boolean gradeComplete = false;
        Float grade = null;
        Float maxGrade = null;
        AnnalsGradeProgression gradeProgression = item.gradeProgression();
        if(gradeProgression != null){
            gradeComplete = gradeProgression.isGradeComplete();
            grade = gradeProgression.grade();
            maxGrade = gradeProgression.maxGrade();
        }
        // Only maxGrade decides whether the grade view is shown. The grade itself may still be
        // null, and it is passed on with gradeComplete for formatting.
        if (maxGrade == null) {
            gradeScoreView.setVisibility(View.GONE);
        } else {
            gradeScoreView.setVisibility(View.VISIBLE);
            gradeScoreView.setValue(FormatUtils.formatGrade(context, gradeComplete, grade, maxGrade));
            // The colour is chosen from the grade against maxGrade truncated to an int; for
            // example, a maximum of 19.5 is passed as 19.
            gradeScoreView.setValueTextColor(FormatUtils.getGradeColor(context, grade, maxGrade.intValue()));
        }
    }

    @OnClick(R.id.results_annals_grade_button)
    public void onGradeButtonClicked() {
        presenter.onAnnalsGradeButtonClicked(currentItem);
    }

    @OnClick(R.id.results_annals_correction_button)
    public void onCorrectionButtonClicked() {
        presenter.onAnnalsCorrectionButtonClicked(currentItem);
    }
}
