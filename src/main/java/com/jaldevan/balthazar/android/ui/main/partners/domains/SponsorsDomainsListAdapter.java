/*
 * Supplies sponsors-domain grid cells to a RecyclerView. Each holder is built with the shared
 * presenter, and each bound row is told whether its position is at or before the last wished
 * domain position.
 */
package com.jaldevan.balthazar.android.ui.main.partners.domains;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.sponsors.DomainWithMedias;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;

/**
 * RecyclerView Adapter for list of sponsors domains (sponsors domains menu)
 */
public class SponsorsDomainsListAdapter extends BaseListAdapter<SponsorsDomainGridViewHolder, DomainWithMedias> {

    private final SponsorDomainsMvp.IPresenter presenter;
    /**
     * Defaults to 0 until the setter is called, so the first item already counts as wished.
     */
    private int lastWishedDomainPosition;

    SponsorsDomainsListAdapter(SponsorDomainsMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public SponsorsDomainGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SponsorsDomainGridViewHolder.newInstance(parent.getContext(), parent, presenter);
    }

    @Override
    public void onBindViewHolder(SponsorsDomainGridViewHolder holder, int position) {
        // Every position up to and including lastWishedDomainPosition gets true; with a value of
        // 2, rows 0, 1 and 2 are flagged and row 3 is not.
        holder.update(position, getItemAt(position), position <= lastWishedDomainPosition);
    }


    /**
     * Only stores the value, so rows that are already bound keep their old flag until they are
     * bound again.
     */
    void setLastWishedDomainPosition(int lastWishedDomainPosition) {
        this.lastWishedDomainPosition = lastWishedDomainPosition;
    }
}
