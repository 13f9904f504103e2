/*
 * Shows one discipline's completion as a horizontal bar with a coloured percentage and the
 * discipline title. A guideline is moved along the row to follow the completion value. The bar
 * drawable and text colour change at the 50% and 1% thresholds. Each row forwards its clicks to
 * the presenter.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class CourseAndQuizProgressResultViewHolder extends BaseListViewHolder<CategoryWithIconContentProgression> {

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.txt_value)
    TextView txtValue;

    @BindView(R.id.guideline)
    Guideline guideline;

    /**
     * Colour ints are resolved once when the holder is bound, not on each update.
     */
    @BindColor(R.color.colorProgressIncorrect)
    int colorLow;

    @BindColor(R.color.aqua_marine)
    int colorHigh;

    @BindColor(R.color.greyish_5)
    int colorZero;

    private final CourseAndQuizResultsMvp.IPresenter presenter;

    private CourseAndQuizProgressResultViewHolder(View itemView, CourseAndQuizResultsMvp.IPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        ButterKnife.bind(this, itemView);
    }

    static CourseAndQuizProgressResultViewHolder newInstance(Context context, ViewGroup parent, CourseAndQuizResultsMvp.IPresenter presenter) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_course_and_quiz_result_progress, parent, false);
        return new CourseAndQuizProgressResultViewHolder(view, presenter);
    }

    @Override
    public void update(final int position, final CategoryWithIconContentProgression item) {
        // A null item leaves the row exactly as it was last bound.
        if (item != null) {

            // A max of 100 makes the completion value read directly as a percentage.
            progressBar.setMax(100);
            // Clamps the guideline between 3% and 95% of the width. For example, 0 gives 0.03, 40
            // gives 0.40, and 100 gives 0.95.
            float guidelinePercent = Math.min(Math.max(3, item.getCompletionProgression()), 95) / 100.0f;
            guideline.setGuidelinePercent(guidelinePercent);
            // Below 50 the under-50 drawable is used, and the text is grey below 1 and the low
            // colour otherwise. For example, 0 is grey, 30 uses the low colour, and 50 or more
            // uses the over-50 drawable with the high colour.
            if (item.getCompletionProgression() < 50) {
                progressBar.setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.progressbar_horizontal_course_and_quiz_progress_under_50));
                if (item.getCompletionProgression() < 1) {
                    txtValue.setTextColor(colorZero);
                } else {
                    txtValue.setTextColor(colorLow);
                }
            } else {
                progressBar.setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.progressbar_horizontal_course_and_quiz_progress_over_50));
                txtValue.setTextColor(colorHigh);
            }
            progressBar.setProgress(item.getCompletionProgression());
            // The integer is concatenated directly, so 42 is shown as "42%".
            txtValue.setText(item.getCompletionProgression() + "%");

            // The title is set only when both category levels exist; otherwise the text from an
            // earlier binding remains.
            if (item.category() != null && item.category().category() != null)
                txtTitle.setText(item.category().category().title());

            // The row opens the discipline's results details through the presenter it was given.
            itemView.setOnClickListener(v -> presenter.onItemClicked(item, position));
        }
    }
}
