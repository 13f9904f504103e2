/*
 * Feeds grid items to SponsorGridViewHolder rows and tracks a single selected position. Every view
 * type gets the same holder, built with the shared presenter and tablet flag, and each bind passes
 * the item and current selection to update. Changing the selection refreshes both the previously
 * selected row and the newly selected one.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class SponsorsGridAdapter extends BaseListAdapter<BaseListViewHolder<Object>, Object> {

    private final SponsorGridMvp.IPresenter presenter;
    private final boolean isTablet;
    /**
     * Starts at 0, so row 0 counts as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public SponsorsGridAdapter(SponsorGridMvp.IPresenter presenter, boolean isTablet) {
        this.presenter = presenter;
        this.isTablet = isTablet;
    }

    @Override
    public BaseListViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        return SponsorGridViewHolder.newInstance(parent.getContext(), parent, presenter, isTablet);
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder<Object> holder, int position) {
        Object item = getItemAt(position);
        onBindViewHolder(holder, position, item);
    }

    public void onBindViewHolder(BaseListViewHolder<Object> holder, int position, Object item) {
        // Holders of any other type are left unbound.
        if (holder instanceof SponsorGridViewHolder) {
            ((SponsorGridViewHolder) holder).update(position, item, selectedPosition);
        }
    }

    public void setSelectedPosition(int selectedPos) {
        int oldPos = selectedPosition;
        selectedPosition = selectedPos;
        // Both rows are rebound. For example, moving the selection from 2 to 5 notifies rows 2 and
        // 5, and reselecting the same row notifies it twice.
        notifyItemChanged(oldPos);
        notifyItemChanged(selectedPosition);
    }
}
