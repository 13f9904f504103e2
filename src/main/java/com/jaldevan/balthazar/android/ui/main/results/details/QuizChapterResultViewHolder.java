/*
 * Binds one chapter-progression row in the results detail list. The static factory inflates one of
 * two row layouts, depending on whether the chapter quiz is in progress, and the constructor binds
 * the title and subtitle views through ButterKnife. update() then fills those views for each item
 * the list hands in. Locked items are dimmed and lose their click listener, while unlocked ones
 * forward each click, with the item and its position, to the shared presenter.
 */
package com.jaldevan.balthazar.android.ui.main.results.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class QuizChapterResultViewHolder extends BaseListViewHolder<CategoryWithIconContentProgression> {

    private final DisciplineResultsDetailsMvp.IPresenter presenter;

    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title) TextView txtTitle;
    @BindView(R.id.txt_subtitle) TextView txtSubtitle;

    private QuizChapterResultViewHolder(View itemView, DisciplineResultsDetailsMvp.IPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        ButterKnife.bind(this, itemView);
    }

    /**
     * The flag only chooses the layout file. Both layouts must contain txt_title and txt_subtitle,
     * because the binding step in the constructor requires both views and throws if either is
     * missing.
     */
    static QuizChapterResultViewHolder newInstance(Context context, ViewGroup parent, DisciplineResultsDetailsMvp.IPresenter presenter , boolean isChapterQuizInProgress) {
        View itemView;
        if (isChapterQuizInProgress) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_result_quiz_chapter_in_progress, parent, false);
        }
        else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_result_quiz_chapter_not_started, parent, false);
        }
        return new QuizChapterResultViewHolder(itemView, presenter);
    }

    @Override
    public void update(final int position, final CategoryWithIconContentProgression item) {
        if (item == null) {
            return;
        }
        // Alpha and the listener are set in both branches because holders are reused. Without the
        // reset, a holder recycled from a locked item would stay dimmed and unclickable when it
        // shows an unlocked one.
        if (item.isLocked()) {
            itemView.setAlpha(0.4f);
            itemView.setOnClickListener(null);
        }
        else {
            itemView.setAlpha(1.0f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onItemClicked(item, position);
                }
            });
        }

        // This return comes after the lock state is applied but before any text is set, so an item
        // without category data keeps whatever text the holder showed for its previous item.
        if (item.category() == null || item.category().category() == null) {
            return;
        }

        // An annals item with a parent shows the parent's title on the main line and the chapter's
        // title beneath it. Every other item shows only the chapter title, and its subtitle is
        // removed from the layout with GONE.
        if (ContentType.ANNALS.equals(item.getContentType()) && item.parentCategory() != null)
        {
            txtTitle.setText(item.parentCategory().title());
            txtSubtitle.setVisibility(View.VISIBLE);
            // setText replaces existing text, so a recycled holder shows only the current item's
            // chapter title in the subtitle.
            txtSubtitle.setText(item.category().category().title());
        }
        else {
            txtSubtitle.setVisibility(View.GONE);
            txtTitle.setText(item.category().category().title());
        }
    }
}
