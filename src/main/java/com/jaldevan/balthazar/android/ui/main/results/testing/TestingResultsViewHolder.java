/*
 * Binds one results row, either a discipline or the summary row whose category is null, for
 * testing or exam results. update sets the title and icon, then setScore, setCounts and
 * setElapsedTime each decide what to show from the presenter's content type and the row's
 * progression. The content type is read once in the constructor, so a holder keeps whatever type
 * the presenter had when the holder was created. Counts that don't apply yet are shown as a dash,
 * and tablet layouts restyle the title differently for summary and discipline rows.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.squareup.picasso.Picasso;

public class TestingResultsViewHolder extends BaseListViewHolder<CategoryWithIconContentProgression> {

    /**
     * Placeholder shown for counts and times that don't apply to a row.
     */
    private final static String UNKNOWN_VALUE = "-";

    @BindView(R.id.txt_description) TextView txtDescription;
    @BindView(R.id.txt_score) TextView txtScore;
    @BindView(R.id.progress) ProgressBar progressScore;
    @BindView(R.id.img_no_content) ImageView imgNoContent;
    @BindView(R.id.txt_title) TextView txtTitle;
    @BindView(R.id.txt_correct) TextView txtCorrect;
    @BindView(R.id.txt_incorrect) TextView txtIncorrect;
    @BindView(R.id.txt_remaining) TextView txtRemaining;
    @BindView(R.id.txt_time) TextView txtTime;
    @BindView(R.id.icon) ImageView icon;

    private final TestingResultsMvp.IPresenter presenter;
    private final boolean isTablet;
    private ContentType contentType;
    /**
     * Pixel size read from the small discipline icon dimension; Picasso resizes icons into a
     * square of this size.
     */
    private int disciplineIconSize;
    /**
     * Title top padding from the inflated layout, saved before any tablet summary-row binding
     * overwrites it, so discipline rows can restore it.
     */
    private final int titleTopPadding;

    static TestingResultsViewHolder newInstance(Context context, ViewGroup parent, TestingResultsMvp.IPresenter presenter, boolean isTablet) {
        int layoutResId = R.layout.item_result_training_discipline;
        // Inflated without attaching to the parent, which the list does when it shows the row.
        View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new TestingResultsViewHolder(itemView, presenter, isTablet);
    }

    private TestingResultsViewHolder(View itemView, TestingResultsMvp.IPresenter presenter, boolean isTablet) {
        super(itemView);
        this.disciplineIconSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.discipline_icon_size_small);
        this.presenter = presenter;
        this.isTablet = isTablet;
        this.contentType = presenter.getContentType();
        // Fills the annotated view fields through the binding class; the views are null before
        // this call, which is why the padding read comes after it.
        ButterKnife.bind(this, itemView);
        this.titleTopPadding = txtTitle.getPaddingTop();
    }

    @Override
    public void update(int position, CategoryWithIconContentProgression data) {
        // Null data leaves the row as it was last bound.
        if (null == data) {
            return;
        }

        Context context = itemView.getContext();
        itemView.setClickable(false);

        // set category title
        if (data.category() != null && data.category().category() != null) {
            Category cat = data.category().category();
            if (data.category().icon() != null && data.category().icon().mediaFile() != null) {
                icon.setVisibility(View.VISIBLE);
                Picasso.get().load(data.category().icon().mediaFile())
                        .centerInside()
                        .resize(this.disciplineIconSize,this.disciplineIconSize)
                        .into(icon);
            } else {
                // INVISIBLE rather than GONE, so the icon keeps its space in the row.
                icon.setVisibility(View.INVISIBLE);
            }
            txtTitle.setText(cat.title());
        } else {
            icon.setVisibility(View.INVISIBLE);
            // A null category marks the summary row, which gets the global result title.
            txtTitle.setText(R.string.resultsScreen_quiz_global_result_title_text);
        }

        setScore(context, data);
        setCounts(context, data);
        setElapsedTime(context, data);

    }

    /**
     * Counts appear for every testing row, and for exam rows only when finished or on the summary
     * row; otherwise all three show a dash. Remaining is total minus completed, e.g. 30 total and
     * 4 completed give 26.
     */
    private void setCounts(Context context, CategoryWithIconContentProgression data) {
        String correct;
        String incorrect;
        String remaining;

        correct = UNKNOWN_VALUE;
        incorrect = UNKNOWN_VALUE;
        remaining = UNKNOWN_VALUE;
        if((ContentType.TESTING == contentType)
                || (ContentType.EXAM == contentType && data.isFinished())
                || (ContentType.EXAM == contentType && data.category() == null)) {
            correct = String.valueOf(data.numberOfContentCorrect());
            incorrect = String.valueOf(data.numberOfContentIncorrect());
            remaining = String.valueOf(data.numberOfContentTotal() - data.numberOfContentCompleted());
        }

        setTextCount(txtCorrect, context.getString(R.string.resultsScreen_training_correct_text, correct), R.color.colorProgressCorrect);
        setTextCount(txtIncorrect, context.getString(R.string.resultsScreen_training_incorrect_text, incorrect), R.color.colorProgressIncorrect);
        setTextCount(txtRemaining, context.getString(R.string.resultsScreen_training_remaining_text, remaining), R.color.colorProgressRemaining);
    }

    /**
     * Time is shown only on exam discipline rows; testing rows and the summary row hide it with
     * INVISIBLE. Finished exams show the absolute elapsed time, with the same separator between
     * hours, minutes and seconds; unfinished ones show a dash.
     */
    private void setElapsedTime(Context context, CategoryWithIconContentProgression data) {
        if (ContentType.EXAM == contentType && data.category() != null) {
            txtTime.setVisibility(View.VISIBLE);
            UIUtils.colorCompoundDrawableLeftWithColorAndSize(context,
                    R.color.warm_grey_4, txtTime, true, UIUtils.dpToPx(context, 12));
            if (data.isFinished()) {
                String separator = context.getString(R.string.common_timer_separator);
                txtTime.setText(context.getString(R.string.resultsScreen_training_time_text, FormatUtils.getHoursMinutesAndSecondsDurationString(Math.abs(data.getElapsedTime()), separator, separator)));
            } else {
                txtTime.setText(context.getString(R.string.resultsScreen_training_time_text, UNKNOWN_VALUE));
            }
        } else {
            txtTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The score shows for started testing rows and for finished or summary exam rows; otherwise
     * the no-content image and a not-started or not-finished text take its place. A testing
     * summary row counts as started only when its completed count is above 0.
     */
    private void setScore(Context context, CategoryWithIconContentProgression data) {

        // score
        if(((ContentType.TESTING == contentType && data.numberOfContentCompleted() > 0))
                || (ContentType.EXAM == contentType && data.isFinished())
                || (ContentType.EXAM == contentType && data.category() == null)) {

            // display score
            txtScore.setVisibility(View.VISIBLE);
            progressScore.setVisibility(View.VISIBLE);
            imgNoContent.setVisibility(View.INVISIBLE);
            String scoreString = txtScore.getContext().getString(R.string.courseAndQuiz_quizResult_correctAnswers_percent_text, String.valueOf(data.getScore()));
            txtScore.setText(scoreString);
            // The bar takes the score value as it is, without scaling.
            progressScore.setProgress(data.getScore());
            txtDescription.setText(String.format(txtDescription.getContext().getString(R.string.courseAndQuiz_quizResult_correct_percent_text)));

        } else {
            // no score
            txtScore.setVisibility(View.INVISIBLE);
            progressScore.setVisibility(View.INVISIBLE);
            imgNoContent.setVisibility(View.VISIBLE);

            if(ContentType.TESTING == contentType) {
                txtDescription.setText(R.string.resultsScreen_quiz_discipline_not_started_title_text);
            } else {
                txtDescription.setText(R.string.resultsScreen_exam_not_finished_title_text);
            }
        }

        // global card
        if(data.category() != null) {
            txtDescription.setVisibility(View.VISIBLE);
            if(isTablet) {
                // center title
                txtTitle.setGravity(Gravity.CENTER_VERTICAL);
                // Tablet layout tweaks are set on each bind, so a recycled holder takes the values
                // of the row it shows now.
                txtTitle.setPadding(txtTitle.getPaddingLeft(), titleTopPadding, txtTitle.getPaddingRight(), txtTitle.getPaddingBottom());
                txtTitle.setMinHeight(0);
                txtTitle.setLines(2);
            }
        } else if(isTablet) {
            // do not display description
            txtDescription.setVisibility(View.GONE);
            // On tablets the summary row hides the description and pushes the title down, with
            // 16dp top padding and zero on the other sides.
            txtTitle.setGravity(Gravity.BOTTOM);
            txtTitle.setPadding(0, UIUtils.dpToPx(itemView.getContext(),16),0,0);
            txtTitle.setLines(2);
        } else {
            txtDescription.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the text and tints its left compound drawable with the given color.
     */
    private void setTextCount(TextView textView, String text, int iconColorResId) {
        textView.setText(text);
        UIUtils.colorCompoundDrawableLeftWithColor(textView.getContext(), iconColorResId, textView, false);
    }
}
