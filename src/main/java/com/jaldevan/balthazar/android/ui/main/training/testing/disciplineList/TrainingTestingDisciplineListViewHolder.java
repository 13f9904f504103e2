/*
 * Binds one discipline item into a list row: its icon, its title, and a second line that joins the
 * optional exam duration with the progression status. Only the status part is coloured.
 * newInstance inflates the row layout, and the constructor binds the view fields and colours
 * through ButterKnife. A row click passes the bound item to the presenter's onDisciplineClicked.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

class TrainingTestingDisciplineListViewHolder extends BaseListViewHolder<TrainingTestingDisciplineListItem> implements View.OnClickListener {

    private final TrainingTestingDisciplineListMvp.IPresenter presenter;

    /**
     * The last item given to update, read on click because a recycled holder shows different items
     * over time.
     */
    private TrainingTestingDisciplineListItem currentItem;

    @BindView(R.id.item_training_testing_discipline_icon_imageview)
    ImageView iconImageView;

    @BindView(R.id.item_training_testing_discipline_title_textview)
    TextView titleTextView;

    @BindView(R.id.item_training_testing_discipline_progression_textview)
    TextView progressionTextView;

    @BindColor(R.color.colorChapterChecked)
    int colorStatusInProgress;

    @BindColor(R.color.colorChapterQuizStatus)
    int colorStatusFinished;

    private TrainingTestingDisciplineListViewHolder(View itemView, TrainingTestingDisciplineListMvp.IPresenter presenter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.presenter = presenter;
    }

    static TrainingTestingDisciplineListViewHolder newInstance(Context context, ViewGroup parent, TrainingTestingDisciplineListMvp.IPresenter presenter) {
        // Inflates without attaching to the parent, since the list attaches the row itself.
        return new TrainingTestingDisciplineListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_training_testing_discipline, parent, false), presenter);
    }

    @Override
    public void update(int adapterPosition, TrainingTestingDisciplineListItem item) {
        this.currentItem = item;

        Context context = itemView.getContext();
        Category category = item.category();

        iconImageView.setImageBitmap(item.categoryIcon());
        titleTextView.setText(category.title());

        // Any status other than FINISHED or IN_PROGRESS keeps an empty text and colour 0, so such
        // rows show at most the duration.
        String progressionStatus = "";
        int color = 0;
        UiProgressionStatus progressionStatusEnum = item.status();
        switch (progressionStatusEnum){
            case FINISHED:
                // A finished row shows the score derived from its progression, in the in-progress
                // colour.
                Float scoreFloat = FlavorUtils.getScore(item.progression());
                String score = FlavorUtils.getDisplayScore(scoreFloat);
                progressionStatus = context.getString(R.string.courseAndQuiz_quizChapterListScreen_score_text, score);
                color = colorStatusInProgress;
                break;
            case IN_PROGRESS:
                progressionStatus = context.getString(R.string.common_progression_in_progress_label);
                color = colorStatusInProgress;
                break;
            default:
                break;
        }

        // Holds the duration text. A newline and a space follow it only when a status comes after,
        // so a row with both reads as the duration, then a new line starting with a space and the
        // status.
        StringBuilder builder = new StringBuilder();
        AnnalsInfo annalsInfo = category.annalsInfo();
        if (annalsInfo != null){
            Integer duration = annalsInfo.duration();
            if (null != duration){
                builder.append(FormatUtils.getMinutesDurationString(duration, context.getString(R.string.common_duration_minute_separator)));
                if (!TextUtils.isEmpty(progressionStatus)) {
                    builder.append("\n");
                    builder.append(" ");
                }
            }
        }
        // Receives the combined text together with the status part and its colour.
        UIUtils.colorTextView(progressionTextView, builder.toString() + progressionStatus,progressionStatus, color);

        // Hides the line when it is empty, for example with no duration and a status that is
        // neither finished nor in progress.
        if (progressionTextView.getText().length() > 0) {
            progressionTextView.setVisibility(View.VISIBLE);
        }
        else {
            progressionTextView.setVisibility(View.GONE);
        }

        // The listener is reset on each bind, and onClick reads currentItem rather than the
        // position.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (null != currentItem){
            presenter.onDisciplineClicked(currentItem);
        }
    }
}
