/*
 * Renders one row of the discipline results list, either as a discipline row or as a global
 * summary row. The summary form is used when the item or either level of its category is missing.
 * newInstance inflates the row and hands the presenter and tablet flag to the private constructor,
 * which reads three pixel sizes and binds the views. update picks the case and sets visibility,
 * sizes, text and click handling for it. It then writes the score into the text and the progress
 * bar for any non-null item. Both branches set the visibility of the same views, so a recycled row
 * keeps no visibility from its previous item.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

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
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsMvp;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.squareup.picasso.Picasso;

public class CourseAndQuizDisciplineResultsViewHolder extends BaseListViewHolder<CategoryWithIconContentProgression> {

    @BindView(butterknife.R.id.icon)
    ImageView icon;

    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title)
    TextView txtTitle;

    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_score)
    TextView txtScore;

    @BindView(com.jaldevan.cahiersdevacances.R.id.progress)
    ProgressBar progressScore;

    @BindView(R.id.txt_description)
    TextView txtDescription;

    @BindView(R.id.btn_more)
    View btnMore;

    @BindView(R.id.img_no_content)
    ImageView imgNoContent;

    /**
     * Pixel sizes are read once per holder: the square the discipline icon is resized into, the
     * progress size for discipline rows, and the larger progress size used by the summary row on
     * phones.
     */
    private int disciplineSize;
    private int progressSize;
    private int progressSizeBig;

    /**
     * Receives clicks only from discipline rows that have child category progressions.
     */
    private final ContentResultsMvp.IPresenter presenter;

    /**
     * Chooses how the summary row lays out: phones enlarge the progress, tablets restyle the title
     * instead.
     */
    private final boolean isTablet;
    private CourseAndQuizDisciplineResultsViewHolder(View itemView, ContentResultsMvp.IPresenter presenter, boolean isTablet) {
        super(itemView);
        this.disciplineSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.discipline_icon_size_small);
        this.progressSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.result_progress_size);
        this.progressSizeBig = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.result_total_progress_size);
        this.presenter = presenter;
        this.isTablet = isTablet;
        // Binding runs after super so every @BindView field is filled before the first update
        // call.
        ButterKnife.bind(this, itemView);
    }

    /**
     * The row is inflated against the parent but not attached (attachToRoot false), because the
     * RecyclerView attaches the holder's view itself.
     */
    static CourseAndQuizDisciplineResultsViewHolder newInstance(Context context, ViewGroup parent, ContentResultsMvp.IPresenter presenter, boolean isTablet) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_result_discipline, parent, false);
        return new CourseAndQuizDisciplineResultsViewHolder(view, presenter, isTablet);
    }

    @Override
    public void update(final int position, final CategoryWithIconContentProgression item) {
        // A null item, a null category or a null inner category all fall into the summary-row
        // case.
        if (item == null || item.category() == null || item.category().category() == null) {

            // The listener is removed and the row made non-clickable so that a recycled discipline
            // row does not keep its old click handling.
            itemView.setOnClickListener(null);
            btnMore.setVisibility(View.GONE);
            itemView.setClickable(false);

            txtDescription.setVisibility(View.GONE);
            // INVISIBLE keeps the icon's space in the layout, while GONE on the other views
            // collapses theirs.
            icon.setVisibility(View.INVISIBLE);
            imgNoContent.setVisibility(View.GONE);

            txtTitle.setText(R.string.resultsScreen_quiz_global_result_title_text);
            progressScore.setVisibility(View.VISIBLE);
            txtScore.setVisibility(View.VISIBLE);

            // On phones the progress grows to the big size. On tablets the title gets a 125dp
            // minimum height, vertical centring and 10dp of bottom padding instead.
            if (!isTablet) {
                ViewGroup.LayoutParams layoutParams = progressScore.getLayoutParams();
                layoutParams.height = progressSizeBig;
                layoutParams.width = progressSizeBig;
            } else {
                txtTitle.setMinHeight(UIUtils.dpToPx(txtTitle.getContext(), 125));
                txtTitle.setGravity(Gravity.CENTER_VERTICAL);
                txtTitle.setPadding(0, 0, 0, UIUtils.dpToPx(txtTitle.getContext(), 10));
            }
        } else {

            // The icon is loaded only when both the icon and its media file exist; centerInside
            // inside a disciplineSize square keeps its aspect ratio.
            if (item.category().icon() != null && item.category().icon().mediaFile() != null) {
                icon.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(item.category().icon().mediaFile())
                        .centerInside()
                        .resize(disciplineSize, disciplineSize)
                        .into(icon);
            } else {
                icon.setVisibility(View.GONE);
            }
            txtTitle.setText(item.category().category().title());
            txtDescription.setVisibility(View.VISIBLE);
            // No score if nothing completed.
            if (item.numberOfContentCompleted() > 0) {
                imgNoContent.setVisibility(View.GONE);
                txtDescription.setText(String.format(txtDescription.getContext().getString(R.string.courseAndQuiz_quizResult_correct_percent_text)));
                progressScore.setVisibility(View.VISIBLE);
                txtScore.setVisibility(View.VISIBLE);
            } else {
                // With zero completed content, the progress is made INVISIBLE so it still holds
                // its place, while the score text is collapsed with GONE.
                imgNoContent.setVisibility(View.VISIBLE);
                txtDescription.setText(R.string.resultsScreen_quiz_discipline_not_started_title_text);
                progressScore.setVisibility(View.INVISIBLE);
                txtScore.setVisibility(View.GONE);
            }

            // Resets the progress to the normal size, undoing the enlarged size that a recycled
            // summary row may have set on phones.
            ViewGroup.LayoutParams layoutParams = progressScore.getLayoutParams();
            layoutParams.height = progressSize;
            layoutParams.width = progressSize;

            // Only rows with at least one child category progression show the more button and are
            // clickable; a null or empty list disables both.
            if (item.childrenCategoryProgressions() == null || item.childrenCategoryProgressions().isEmpty()) {
                itemView.setOnClickListener(null);
                btnMore.setVisibility(View.GONE);
                itemView.setClickable(false);
            } else {
                btnMore.setVisibility(View.VISIBLE);
                itemView.setClickable(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the item and position from this update call, so
                        // each rebind replaces it with current values.
                        presenter.onItemClicked(item, position);
                    }
                });
            }
            // Undoes the tablet title styling that a recycled summary row may have applied.
            if (isTablet) {
                txtTitle.setMinHeight(0);
                txtTitle.setGravity(Gravity.START);
                txtTitle.setPadding(0,0,0,0);
            }
        }
        // Runs for both row types; for example, a score of 75 is passed as the string "75" into
        // the percent template and also set as the bar's progress. A null item skips this, so the
        // score views keep what they last showed.
        if(item != null){
            String scoreText = txtScore.getContext().getString(R.string.courseAndQuiz_quizResult_correctAnswers_percent_text, String.valueOf(item.getScore()));
            txtScore.setText(scoreText);
            progressScore.setProgress(item.getScore());
        }
    }
}
