/*
 * Adapts the list of domains to the tag strip, keeping one selected index that every holder
 * receives at bind time so it can pick its colour. Holders share the presenter for clicks, and
 * changing the selection rebinds the new and previous tags.
 */
package com.jaldevan.balthazar.android.ui.main.domains;

import android.content.Context;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;

public class DomainsListAdapter extends BaseListAdapter<DomainListViewHolder, Domain> {

    private int selectedPosition;
    private final DomainsListMvp.IPresenter presenter;

    public DomainsListAdapter(DomainsListMvp.IPresenter presenter) {
        super();
        // Tag 0 counts as selected from the start.
        selectedPosition = 0;
        this.presenter = presenter;
    }

    @Override
    public DomainListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return DomainListViewHolder.newInstance(context, parent, this.presenter);
    }

    @Override
    public void onBindViewHolder(DomainListViewHolder holder, int position) {
        onBindViewHolder(holder, position, getItemAt(position));
    }

    public void onBindViewHolder(DomainListViewHolder holder, int position, Domain domain) {
        holder.update(position, domain, selectedPosition);
    }

    /**
     * Compares ids ignoring case and skips null items; returns 0 when nothing matches, so an
     * unknown domain selects the first tag.
     */
    public int getDomainPosition(Domain domain) {
        for (int i = 0; i < itemList.size(); i++) {
            Domain d = itemList.get(i);
            if (d != null && d.id().equalsIgnoreCase(domain.id())) {

                return i;
            }
        }
        return 0;
    }

    public boolean setSelectedPosition(int position) {
        return setSelectedPosition(position, false);
    }
    /**
     * Returns false without change when the position is already selected, unless forced; otherwise
     * the new and previous tags are both rebound so one turns white and the other orange.
     */
    public boolean setSelectedPosition(int position, boolean setchangeAnyway) {
        if (position == selectedPosition && !setchangeAnyway) {
            return false;
        }

        int previousSelected = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        notifyItemChanged(previousSelected);
        return true;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
