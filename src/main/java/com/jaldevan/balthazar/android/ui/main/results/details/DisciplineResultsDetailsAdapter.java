/*
 * Picks one of three chapter row layouts from each item's progress. getItemViewType sorts the item
 * into finished, in progress or not started, and onCreateViewHolder builds the matching holder,
 * handing each one the presenter.
 */
package com.jaldevan.balthazar.android.ui.main.results.details;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

/**
 * The chapters of one discipline: a finished chapter shows its score and mention, a started one
 * its progress, and one not started yet only its title.
 */
class DisciplineResultsDetailsAdapter extends BaseListAdapter<BaseListViewHolder<CategoryWithIconContentProgression>, CategoryWithIconContentProgression> {

    private static final int VIEW_TYPE_FINISHED = 0;
    private static final int VIEW_TYPE_IN_PROGRESS = 1;
    private static final int VIEW_TYPE_NOT_STARTED = 2;

    private final DisciplineResultsDetailsMvp.IPresenter presenter;

    DisciplineResultsDetailsAdapter(DisciplineResultsDetailsMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        CategoryWithIconContentProgression item = getItemAt(position);
        // Checked first, so an item with zero completed content counts as not started even if
        // isFinished reports true. A null item falls here too.
        if (item == null || item.numberOfContentCompleted() == 0) {
            return VIEW_TYPE_NOT_STARTED;
        }
        // An item is finished either by its flag or by its count: 5 of 5 completed is finished, 3
        // of 5 is in progress, and with a total of 0 only the flag can make it finished.
        if (item.isFinished() || (item.numberOfContentTotal() > 0 && item.numberOfContentCompleted() >= item.numberOfContentTotal())) {
            return VIEW_TYPE_FINISHED;
        }
        return VIEW_TYPE_IN_PROGRESS;
    }

    @Override
    public BaseListViewHolder<CategoryWithIconContentProgression> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_FINISHED:
                return QuizChapterFinishedResultViewHolder.newInstance(parent.getContext(), parent, presenter);
            case VIEW_TYPE_IN_PROGRESS:
                return QuizChapterResultViewHolder.newInstance(parent.getContext(), parent, presenter, true);
            // Covers VIEW_TYPE_NOT_STARTED and any other value.
            default:
                return QuizChapterResultViewHolder.newInstance(parent.getContext(), parent, presenter, false);
        }
    }
}
