package com.jaldevan.balthazar.android.ui.core.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of a BaseListAdapter row: the adapter hands it its position and item on each bind.
 */
public abstract class BaseListViewHolder<ITEM> extends RecyclerView.ViewHolder {

    public BaseListViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The item may be null when the adapter has nothing at that position.
     */
    public abstract void update(int position, ITEM item);
}
