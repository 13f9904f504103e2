/*
 * Renders one annals row: the category title, a subtitle built from the optional coefficient and
 * duration, and revision and exam buttons. update stores the item so the ButterKnife-bound button
 * handlers know which category to report to the presenter. Locked categories are dimmed. A tap on
 * the row or on either button asks the presenter for the locked-content dialog instead of opening
 * the annals.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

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
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.FormatUtils;

class TrainingAnnalsListViewHolder extends BaseListViewHolder<TrainingAnnalsListItem> implements View.OnClickListener {

    @BindView(R.id.item_training_annals_title_textview)
    TextView titleTextView;
    @BindView(R.id.item_training_annals_subtitle_textview)
    TextView subtitleTextView;
    @BindView(R.id.item_training_annals_revision_button)
    View revisionButton;
    @BindView(R.id.item_training_annals_exam_button)
    View examButton;

    /**
     * Shared presenter passed in by the adapter; every tap on this row is reported to it.
     */
    private final TrainingAnnalsListMvp.IPresenter presenter;
    /**
     * Null until the first update, and the handlers ignore taps until then. Each rebind replaces
     * it, so handlers act on the item currently shown.
     */
    private TrainingAnnalsListItem currentItem;

    private TrainingAnnalsListViewHolder(View rootView, TrainingAnnalsListMvp.IPresenter presenter) {
        super(rootView);
        ButterKnife.bind(this, rootView);
        this.presenter = presenter;
    }

    static TrainingAnnalsListViewHolder newInstance(Context context, ViewGroup parent, TrainingAnnalsListMvp.IPresenter presenter) {
        // Inflated against the parent to get layout params but not attached, because RecyclerView
        // attaches the row itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_training_annals, parent, false);
        return new TrainingAnnalsListViewHolder(rootView, presenter);
    }

    @Override
    public void update(int position, TrainingAnnalsListItem item) {
        currentItem = item;
        Category category = item.category();
        titleTextView.setText(category.title());
        Context context = itemView.getContext();
        AnnalsInfo annalsInfo = category.annalsInfo();
        if (annalsInfo != null) {
            Integer coef = annalsInfo.coefficient();
            Integer duration = annalsInfo.duration();
            boolean hasCoef = (coef != null);
            boolean hasDuration = (duration != null);
            // With neither value the subtitle is hidden rather than left empty; this also resets a
            // recycled row that showed one before.
            if (!hasCoef && !hasDuration) {
                subtitleTextView.setVisibility(View.GONE);
            }
            else {
                subtitleTextView.setVisibility(View.VISIBLE);
                StringBuilder subtitleStringBuilder = new StringBuilder();
                // With both values the text reads ponderation text, space, separator, space,
                // duration text. The separator is added only inside this branch, so a coefficient
                // alone or a duration alone gets none.
                if (hasCoef) {
                    subtitleStringBuilder.append(context.getString(R.string.common_ponderation_text, coef));
                    if (hasDuration) {
                        subtitleStringBuilder.append(" ");
                        subtitleStringBuilder.append(context.getString(R.string.training_annals_annalsListScreen_coefAndDuration_separator));
                        subtitleStringBuilder.append(" ");
                    }
                }
                if (hasDuration) {
                    // FormatUtils turns the duration into an hours-and-minutes string using the
                    // hour separator, which then fills the duration template.
                    subtitleStringBuilder.append(context.getString(R.string.common_duration_text, FormatUtils.getHoursAndMinutesDurationString(duration, context.getString(R.string.common_duration_hour_separator))));
                }
                subtitleTextView.setText(subtitleStringBuilder);
            }
        }
        else {
            // With no annals info the subtitle is hidden as well.
            subtitleTextView.setVisibility(View.GONE);
        }
        boolean isLocked = category.locked();
        // Locked rows are drawn at 40% opacity; unlocked rows are set back to full because row
        // views are recycled.
        itemView.setAlpha(isLocked ? 0.4f : 1f);
        // Only locked rows get a row click listener, and it can only report a locked tap. Clearing
        // it for unlocked rows stops a recycled row from keeping locked behaviour.
        itemView.setOnClickListener(isLocked ? this : null);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @OnClick(R.id.item_training_annals_revision_button)
    public void onRevisionButtonClicked() {
        if (currentItem != null) {
            Category category = currentItem.category();
            // The lock is checked again at tap time, so the buttons on a locked row show the
            // dialog instead of navigating.
            if (category.locked()) {
                presenter.onCategoryLockedClicked();
            }
            else {
                presenter.onRevisionButtonClicked(category);
            }
        }
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @OnClick(R.id.item_training_annals_exam_button)
    public void onExamButtonClicked() {
        if (currentItem != null) {
            Category category = currentItem.category();
            if (category.locked()) {
                presenter.onCategoryLockedClicked();
            }
            else {
                presenter.onExamButtonClicked(category);
            }
        }
    }

    /// View.OnClickListener

    @Override
    public void onClick(View v) {
        // update installs this listener only on locked rows, so any row tap that reaches here
        // means locked content.
        presenter.onCategoryLockedClicked();
    }

}
