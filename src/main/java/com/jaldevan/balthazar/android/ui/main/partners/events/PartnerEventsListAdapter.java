/*
 * Maps a mixed list of sponsor, month header and event items to three row layouts. getItemViewType
 * picks the type from the item's runtime class, onCreateViewHolder builds the matching holder, and
 * each holder's update checks the class again before binding. Event rows receive the presenter so
 * their clicks go back to it. The presenter then pushes changed rows back through updateItem.
 */
package com.jaldevan.balthazar.android.ui.main.partners.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

import java.io.File;

/**
 * The list mixes three kinds of item: the sponsor first, String month headers, then
 * PartnerEventListItem rows.
 */
class PartnerEventsListAdapter extends BaseListAdapter<BaseListViewHolder<Object>, Object> {

    private static final int VIEW_TYPE_EVENT = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_SPONSOR = 2;

    private final PartnerEventsListMvp.IPresenter presenter;

    PartnerEventsListAdapter(PartnerEventsListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItemAt(position);
        if (item instanceof SponsorWithMedias) {
            return VIEW_TYPE_SPONSOR;
        } else if (item instanceof String) {
            return VIEW_TYPE_HEADER;
        }
        // Any item that is neither a sponsor nor a String, including a null item, is treated as an
        // event row.
        return VIEW_TYPE_EVENT;
    }

    @Override
    public BaseListViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_SPONSOR:
                return SponsorViewHolder.newInstance(context, parent);
            case VIEW_TYPE_HEADER:
                return MonthHeaderViewHolder.newInstance(context, parent);
            default:
                // Only event rows need the presenter. Sponsor and header rows have no click
                // handling here.
                return PartnerEventListViewHolder.newInstance(context, parent, presenter);
        }
    }

    /**
     * Replaces the item at an adapter position (sponsor and header rows included) and rebinds it.
     */
    void updateItem(PartnerEventListItem item, int position) {
        // A null item at the position is left alone, so that row is neither replaced nor rebound.
        if (getItemAt(position) != null) {
            itemList.set(position, item);
            // notifyItemChanged rebinds only this position, so the other rows keep their bound
            // state.
            notifyItemChanged(position);
        }
    }

    /**
     * Month header: the inflated root is the text itself.
     */
    static class MonthHeaderViewHolder extends BaseListViewHolder<Object> {

        static MonthHeaderViewHolder newInstance(Context context, ViewGroup parent) {
            return new MonthHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_partners_header, parent, false));
        }

        private MonthHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void update(int position, Object item) {
            if (item instanceof String) {
                // This holder keeps no fields, so the text view is looked up again on every bind.
                TextView titleTextView = itemView.findViewById(R.id.item_header_textview);
                titleTextView.setText((String) item);
            }
        }
    }

    /**
     * Sponsor heading the list: logo (its first media), title and excerpt.
     */
    static class SponsorViewHolder extends BaseListViewHolder<Object> {

        private final ImageView logoImageView;
        private final TextView titleTextView;
        private final TextView excerptTextView;
        private final int logoSize;

        static SponsorViewHolder newInstance(Context context, ViewGroup parent) {
            return new SponsorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_partners_list, parent, false));
        }

        private SponsorViewHolder(View itemView) {
            super(itemView);
            logoImageView = itemView.findViewById(R.id.item_partners_list_logo_imageview);
            titleTextView = itemView.findViewById(R.id.item_partners_list_title_textview);
            excerptTextView = itemView.findViewById(R.id.item_partners_list_excerpt_textview);
            // The logo is decoded at this pixel size in both dimensions. For example, a 48dp
            // dimension on a 2x density screen gives a 96 by 96 target.
            logoSize = itemView.getResources().getDimensionPixelOffset(R.dimen.partner_list_logo_size);
        }

        @Override
        public void update(int position, Object item) {
            if (!(item instanceof SponsorWithMedias)) {
                return;
            }
            SponsorWithMedias sponsorWithMedias = (SponsorWithMedias) item;
            Sponsor sponsor = sponsorWithMedias.sponsor();
            // A missing sponsor blanks both texts, so a recycled holder does not keep the previous
            // row's values.
            titleTextView.setText(sponsor != null ? sponsor.title() : "");
            excerptTextView.setText(sponsor != null ? sponsor.excerpt() : "");

            MediaWithFile logo = null;
            if (sponsorWithMedias.medias() != null && !sponsorWithMedias.medias().isEmpty()) {
                logo = sponsorWithMedias.medias().get(0);
            }
            File logoFile;
            // The assignment inside the condition keeps the file only when the media has one. A
            // file missing on disk gives the same empty image as having no media.
            if (logo != null && (logoFile = logo.mediaFile()) != null && logoFile.exists()) {
                logoImageView.setImageBitmap(BitmapUtils.readBitmapFromFile(logoFile, logoSize, logoSize));
            } else {
                // Clearing the bitmap stops a recycled holder from showing the previous sponsor's
                // logo.
                logoImageView.setImageBitmap(null);
            }
        }
    }
}
