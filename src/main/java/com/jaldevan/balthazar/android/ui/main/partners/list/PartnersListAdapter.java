package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

/**
 * Flat list mixing Domain headers and sponsor rows; a Domain starts the section of the sponsors
 * that follow it. Sponsors with medias and sponsors with a single logo each have their own row.
 */
class PartnersListAdapter extends BaseListAdapter<BaseListViewHolder<Object>, Object> {

    private static final int VIEW_TYPE_SPONSOR = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_SPONSOR_WITH_LOGO = 2;

    private final PartnersListMvp.IPresenter presenter;
    private final boolean isTablet;

    /**
     * Highlighted row on tablets; -1 while none is selected.
     */
    private int selectedPosition = -1;

    PartnersListAdapter(PartnersListMvp.IPresenter presenter, boolean isTablet) {
        this.presenter = presenter;
        this.isTablet = isTablet;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItemAt(position);
        if (item instanceof Domain) {
            return VIEW_TYPE_HEADER;
        } else if (item instanceof SponsorWithLogo) {
            return VIEW_TYPE_SPONSOR_WITH_LOGO;
        }
        return VIEW_TYPE_SPONSOR;
    }

    @Override
    public BaseListViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return DomainHeaderViewHolder.newInstance(context, parent);
            case VIEW_TYPE_SPONSOR_WITH_LOGO:
                return PartnersListViewHolder.newInstance(context, parent, presenter, isTablet);
            default:
                return SponsorListViewHolder.newInstance(context, parent, presenter, isTablet);
        }
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder<Object> holder, int position) {
        Object item = getItemAt(position);
        // Sponsor rows also receive the selected position, for the tablet highlight.
        if (holder instanceof PartnersListViewHolder) {
            ((PartnersListViewHolder) holder).update(position, item, selectedPosition);
        } else if (holder instanceof SponsorListViewHolder) {
            ((SponsorListViewHolder) holder).update(position, item, selectedPosition);
        } else {
            holder.update(position, item);
        }
    }

    /**
     * Matches ids case-insensitively; 0 when the domain is absent, so callers scroll to the top.
     */
    int getDomainPosition(Domain domain) {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            Object item = getItemAt(i);
            if (item instanceof Domain && domain != null && ((Domain) item).id().equalsIgnoreCase(domain.id())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Walks back from position to the nearest header; null when none precedes it.
     */
    Domain getDomainForSponsor(int position) {
        for (int i = position; i >= 0; i--) {
            Object item = getItemAt(i);
            if (item instanceof Domain) {
                return (Domain) item;
            }
        }
        return null;
    }

    /**
     * Rebinds the old and the new row, so the highlight moves.
     */
    void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Domain section header: its display name.
     */
    static class DomainHeaderViewHolder extends BaseListViewHolder<Object> {

        static DomainHeaderViewHolder newInstance(Context context, ViewGroup parent) {
            return new DomainHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_partners_header, parent, false));
        }

        private DomainHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void update(int position, Object item) {
            if (item instanceof Domain) {
                TextView titleTextView = itemView.findViewById(R.id.item_header_textview);
                titleTextView.setText(((Domain) item).getDisplayName());
            }
        }
    }
}
