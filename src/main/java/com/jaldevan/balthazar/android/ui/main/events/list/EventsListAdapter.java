/*
 * Feeds a RecyclerView with one calendar row followed by one row per event; both holder types
 * receive the presenter. The fragment pushes data through two setters. setItemList replaces the
 * events and redraws everything. setDateWithEventsList replaces the marked days and redraws only
 * row 0. onBindViewHolder picks the work by holder class and shifts event positions down by one.
 * EventViewHolder formats each event's date range and city and loads its logo file at a fixed
 * pixel size.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.events.Address;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The calendar header sits at position 0; the events of the selected day follow it, one row each.
 */
class EventsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The calendar type belongs to position 0 alone in getItemViewType; every other position is an
     * event.
     */
    private static final int VIEW_TYPE_CALENDAR = 0;
    private static final int VIEW_TYPE_EVENT = 1;

    private final EventsListMvp.IPresenter presenter;
    /**
     * Starts empty so that counting and binding work before any data arrives. A list passed to
     * setItemList is kept as given, not copied.
     */
    private List<EventWithLogo> itemList = new ArrayList<>();
    private List<Date> datesWithEvents = new ArrayList<>();

    EventsListAdapter(EventsListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Null gives an empty list, so only the calendar remains.
     */
    public void setItemList(List<EventWithLogo> events) {
        this.itemList = events != null ? events : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Only the calendar row is refreshed, so its markers follow the new days.
     */
    public void setDateWithEventsList(List<Date> dates) {
        this.datesWithEvents = dates != null ? dates : new ArrayList<>();
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // One more than the number of events, for the calendar row. For example, 3 events give 4
        // rows, and no events still give 1.
        return itemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_CALENDAR : VIEW_TYPE_EVENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CALENDAR) {
            return EventsListCalendarViewHolder.newInstance(parent.getContext(), parent, presenter);
        }
        return EventViewHolder.newInstance(parent.getContext(), parent, presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Event rows read itemList at position - 1 because row 0 is the calendar. Position 1
        // therefore shows the event at index 0.
        if (holder instanceof EventsListCalendarViewHolder) {
            ((EventsListCalendarViewHolder) holder).update(position, datesWithEvents);
        } else if (holder instanceof EventViewHolder) {
            ((EventViewHolder) holder).update(itemList.get(position - 1));
        }
    }

    /**
     * One event row: logo, title, dates and place; a click opens the event.
     */
    static class EventViewHolder extends RecyclerView.ViewHolder {

        private final EventsListMvp.IPresenter presenter;
        private final ImageView logoImageView;
        private final TextView titleTextView;
        private final TextView dateTextView;
        private final TextView addressTextView;
        /**
         * Logo size in pixels, read once per holder and passed with the file to
         * BitmapUtils.readBitmapFromFile.
         */
        private final int logoWidth;
        private final int logoHeight;
        /**
         * Set on every bind, so the single click listener made in the constructor opens whichever
         * event this recycled row now shows.
         */
        private EventWithLogo currentItem;

        static EventViewHolder newInstance(Context context, ViewGroup parent, EventsListMvp.IPresenter presenter) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_events_list, parent, false);
            return new EventViewHolder(itemView, presenter);
        }

        private EventViewHolder(View itemView, EventsListMvp.IPresenter presenter) {
            super(itemView);
            this.presenter = presenter;
            logoImageView = itemView.findViewById(R.id.item_events_list_logo_imageview);
            titleTextView = itemView.findViewById(R.id.item_events_list_title_textview);
            dateTextView = itemView.findViewById(R.id.item_events_list_date_textview);
            addressTextView = itemView.findViewById(R.id.item_events_list_address_textview);
            logoWidth = itemView.getResources().getDimensionPixelOffset(R.dimen.news_list_logo_width);
            logoHeight = itemView.getResources().getDimensionPixelOffset(R.dimen.news_list_logo_height);
            // The null check covers a click that comes before the first bind.
            itemView.setOnClickListener(v -> {
                if (currentItem != null) {
                    presenter.onEventClicked(currentItem);
                }
            });
        }

        void update(EventWithLogo item) {
            currentItem = item;
            Event event = item.event();
            Context context = itemView.getContext();

            titleTextView.setText(event.title());

            String dates = "";
            if (event.dateStart() != null) {
                // Date and year are always shown. The time is added only when the event does not
                // span entire days.
                int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
                if (!event.entireDays()) {
                    flags |= DateUtils.FORMAT_SHOW_TIME;
                }
                // With no end date, the range collapses onto the start, so formatDateRange prints
                // a single date, or a single date and time.
                long end = event.dateEnd() != null ? event.dateEnd().getTime() : event.dateStart().getTime();
                dates = DateUtils.formatDateRange(context, event.dateStart().getTime(), end, flags);
            }
            dateTextView.setText(dates);

            Address address = event.address();
            String place = "";
            if (address != null) {
                // Only the city name is used. With no address or an empty city name, place stays
                // empty and the text view is hidden just below.
                place = TextUtils.isEmpty(address.cityName()) ? "" : address.cityName();
            }
            addressTextView.setText(place);
            addressTextView.setVisibility(TextUtils.isEmpty(place) ? View.GONE : View.VISIBLE);

            // A recycled row is cleared when this event has no logo file on disk.
            MediaWithFile logo = item.logo();
            File logoFile;
            // The assignment inside the condition runs only when logo is non-null. exists() then
            // checks the file on disk before it is decoded.
            if (logo != null && (logoFile = logo.mediaFile()) != null && logoFile.exists()) {
                logoImageView.setImageBitmap(BitmapUtils.readBitmapFromFile(logoFile, logoWidth, logoHeight));
            } else {
                logoImageView.setImageBitmap(null);
            }
        }
    }
}
