/*
 * Adapter delegate that builds one view holder type for annals result rows and hands each row's
 * item and position to it; the ads list adapter wraps it.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.ui.ads.adsList.BaseAdsListAdapterDelegate;

class AnnalsResultsAdapter extends BaseAdsListAdapterDelegate<AnnalsResultsItem> {

    private final AnnalsResultsMvp.IPresenter presenter;

    AnnalsResultsAdapter(AnnalsResultsMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public AnnalsResultsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every holder gets the presenter so its buttons can report clicks directly.
        return AnnalsResultsViewHolder.newInstance(viewGroup.getContext(), viewGroup, presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, AnnalsResultsItem item) {
        // Holders of other types, such as ones the wrapping ads adapter might create, are left
        // untouched.
        if(viewHolder instanceof AnnalsResultsViewHolder) {
            AnnalsResultsViewHolder annalsResultsViewHolder = (AnnalsResultsViewHolder)viewHolder;
            annalsResultsViewHolder.update(position, item);
        }
    }

    @Override
    public int getItemViewType(int position, AnnalsResultsItem item) {
        // Every annals row shares the single view type 0.
        return 0;
    }
}
