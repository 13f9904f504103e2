package com.jaldevan.balthazar.android.ui.ads.adsList;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The item rows of an AdsListAdapter: the adapter keeps the ad rows and hands every other position
 * to its delegate, with the position in the item list (ads not counted).
 */
public interface AdsListAdapterDelegate<T> {

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position, T item);

    /**
     * Must not return the adapter's reserved ad view type.
     */
    int getItemViewType(int position, T item);

    /**
     * The number of columns of the list.
     */
    int getSpanCount(boolean isTablet);

    /**
     * The number of columns the item takes.
     */
    int getSpanSize(boolean isTablet, int position, T item);

    /**
     * Whether the row of this item is refreshed by AdsListAdapter.notifyItemChangedExceptAds.
     */
    boolean shouldNotifyItemChanged(T item);
}
