/*
 * Shows one chapter's quiz result as a card with a title, an optional subtitle, a percentage
 * score, a progress bar and a mention text chosen from the score. newInstance inflates the row and
 * the constructor binds its views. update fills them from an item and forwards taps to
 * presenter.onItemClicked with that item and position.
 */
package com.jaldevan.balthazar.android.ui.main.results.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.CalculationUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.jaldevan.cahiersdevacances.R;

public class QuizChapterFinishedResultViewHolder extends BaseListViewHolder<CategoryWithIconContentProgression> {
    /**
     * These views are filled by ButterKnife.bind in the constructor, with their ids taken from the
     * two R classes named on each field.
     */
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(com.jaldevan.balthazar.android.R.id.txt_subtitle)
    TextView txtSubtitle;
    @BindView(R.id.txt_score)
    TextView txtScore;

    @BindView(com.jaldevan.balthazar.android.R.id.txt_description)
    TextView txtDescription;
    @BindView(R.id.progress)
    ProgressBar progressScore;

    private final DisciplineResultsDetailsMvp.IPresenter presenter;


    /**
     * The constructor is private, so rows are always built through newInstance, which inflates the
     * matching layout.
     */
    private QuizChapterFinishedResultViewHolder(View itemView, DisciplineResultsDetailsMvp.IPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        ButterKnife.bind(this, itemView);
    }

    static QuizChapterFinishedResultViewHolder newInstance(Context context, ViewGroup parent, DisciplineResultsDetailsMvp.IPresenter presenter) {
        // Inflating against parent without attaching lets the RecyclerView attach the row itself
        // while the parent's layout parameters still apply.
        View itemView = LayoutInflater.from(context).inflate(com.jaldevan.balthazar.android.R.layout.item_result_quiz_chapter_finished, parent, false);
        return new QuizChapterFinishedResultViewHolder(itemView, presenter);
    }

    @Override
    public void update(final int position, final CategoryWithIconContentProgression item) {
        // A null item leaves the row's views untouched, including any click listener from an
        // earlier update.
        if (item != null) {

            // The same score drives the mention, the percent label and the progress bar.
            int score = CalculationUtils.getScore(item.numberOfContentCorrect(), item.numberOfContentCompleted());

            // Annals items with a parent show the parent's title on top and show the chapter
            // title as the subtitle. Every other item hides the subtitle and shows its own chapter
            // title. item.category().category() must be non-null in both branches.
            if (ContentType.ANNALS.equals(item.getContentType()) && item.parentCategory() != null) {
                txtTitle.setText(item.parentCategory().title());
                txtSubtitle.setText(item.category().category().title());
                txtSubtitle.setVisibility(View.VISIBLE);
            }
            else {
                txtSubtitle.setVisibility(View.GONE);
                txtTitle.setText(item.category().category().title());
            }

            updateMention(score);
            String scoreWithPercent = txtScore.getContext().getString(com.jaldevan.balthazar.android.R.string.courseAndQuiz_quizResult_correctAnswers_percent_text, String.valueOf(score));
            txtScore.setText(scoreWithPercent);
            progressScore.setProgress(score);
            // The listener captures this item and position and is replaced on each update, so a
            // recycled row reports its current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onItemClicked(item, position);
                }
            });
        }
    }

    /**
     * Turns the score into a mention label through FlavorUtils.getMention, then formats that label
     * into courseAndQuiz_quizResult_mention_text.
     */
    private void updateMention(int score) {
        int mentionRes;
        switch (FlavorUtils.getMention(score )) {
            case REPEAT_A_YEAR:
                mentionRes = com.jaldevan.balthazar.android.R.string.quizMention_0_25_percent;
                break;
            case RETAKE:
                mentionRes = com.jaldevan.balthazar.android.R.string.quizMention_25_50_percent;
                break;
            case GOOD_ENOUGH:
                mentionRes = com.jaldevan.balthazar.android.R.string.quizMention_50_60_percent;
                break;
            case WELL:
                mentionRes = com.jaldevan.balthazar.android.R.string.quizMention_60_80_percent;
                break;
            case PERFECT:
                mentionRes = com.jaldevan.balthazar.android.R.string.quizMention_100_percent;
                break;
            // Any mention without its own case falls back to the 80–100 percent label.
            default:
                mentionRes = com.jaldevan.balthazar.android.R.string.quizMention_80_100_percent;
        }

        // Only the perfect mention gets the smiley variant, built by UIUtils.getLabelWithSmiley
        // from the strings with and without the smiley.
        if (com.jaldevan.balthazar.android.R.string.quizMention_100_percent == mentionRes) {
            txtDescription.setText(txtDescription.getContext().getString(
                    com.jaldevan.balthazar.android.R.string.courseAndQuiz_quizResult_mention_text, UIUtils.getLabelWithSmiley(txtDescription.getContext(), com.jaldevan.balthazar.android.R.string.quizMention_100_percent, com.jaldevan.balthazar.android.R.string.quizMention_100_percent_no_smiley)));
        } else {
            txtDescription.setText(txtDescription.getContext().getString(
                    com.jaldevan.balthazar.android.R.string.courseAndQuiz_quizResult_mention_text, txtDescription.getContext().getString(mentionRes)));
        }
    }
}
