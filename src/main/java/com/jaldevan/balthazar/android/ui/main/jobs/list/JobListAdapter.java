/*
 * Backs a vertical list that mixes Domain objects, shown as section headers, with other items
 * shown as job rows. getItemViewType picks the holder type per item, and item rows are bound with
 * the current selectedPosition so the chosen row can be drawn highlighted. getDomainForItem and
 * getDomainPosition map a row to its section header and a Domain to its header row.
 * setSelectedPosition changes the highlight and redraws the old and new rows.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class JobListAdapter extends BaseListAdapter<BaseListViewHolder<Object>, Object> {

    private final static int VIEW_TYPE_ITEM = 0;
    private final static int VIEW_TYPE_ITEM_HEADER = 1;

    private final JobListMvp.IPresenter presenter;
    private final boolean isTablet;

    /**
     * Starts at 0 and is only changed by setSelectedPosition; item rows compare their own position
     * against it.
     */
    private int selectedPosition;

    JobListAdapter(JobListMvp.IPresenter presenter, boolean isTablet) {
        this.presenter = presenter;
        this.isTablet = isTablet;
    }

    @Override
    public BaseListViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                return JobListItemViewHolder.newInstance(parent.getContext(), parent, presenter, isTablet);
            case VIEW_TYPE_ITEM_HEADER:
                return JobListHeaderViewHolder.newInstance(parent.getContext(), parent);
        }
        throw new IllegalStateException("JobListAdapter unknown viewType=" + viewType);
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder<Object> viewHolder, int position) {
        onBindViewHolder(viewHolder, position, getItemAt(position));
    }

    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseListViewHolder<Object> viewHolder, int position, Object model) {
        if(viewHolder instanceof JobListItemViewHolder) {
            ((JobListItemViewHolder) viewHolder).update(position, model, this.selectedPosition);
        } else {
            viewHolder.update(position, model);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getItemAt(position) instanceof Domain) {
            return VIEW_TYPE_ITEM_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Walks backwards from position to the nearest Domain. For example, with [DomainA, job, job,
     * DomainB, job], position 2 gives DomainA and position 4 gives DomainB; returns null if no
     * Domain sits at or before position.
     */
    Domain getDomainForItem(int position) {
        for (int i = position; i >= 0; i--) {
            Object item = getItemAt(i);
            if (item instanceof Domain) {
                return (Domain) item;
            }
        }
        return null;
    }

    /**
     * Matches ids without regard to case; when no header matches it returns 0, the same as the
     * first row.
     */
    int getDomainPosition(Domain domain) {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            Object item = getItemAt(i);
            if (item instanceof Domain && ((Domain) item).id().equalsIgnoreCase(domain.id())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Both the previous and the new row are notified, so the old one loses its highlight and the
     * new one gains it; if they are equal the row is simply rebound twice.
     */
    public void setSelectedPosition (int position) {
        int selected = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(selected);
        notifyItemChanged(this.selectedPosition);
    }

}
