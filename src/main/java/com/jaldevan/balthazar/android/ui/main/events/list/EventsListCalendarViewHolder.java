/*
 * Shows a month calendar as a RecyclerView row. It marks the dates that have events, forwards day
 * clicks, month scrolls and the arrow buttons to the events list presenter, and keeps the month
 * label current. The constructor reports the initially shown month to the presenter right away.
 * The arrow buttons only notify the presenter; the actual scrolling happens in showPreviousMonth
 * and showNextMonth, which the fragment calls on this holder.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.android.utils.WordUtils;

import java.util.Date;
import java.util.List;

class EventsListCalendarViewHolder extends RecyclerView.ViewHolder implements CompactCalendarView.CompactCalendarViewListener {

    @BindView(R.id.events_list_calendar_month_textview)
    TextView calendarMonthTextView;
    @BindView(R.id.item_events_list_calendar_view)
    CompactCalendarView calendarView;

    private final EventsListMvp.IPresenter presenter;

    public EventsListCalendarViewHolder(final View itemView, final EventsListMvp.IPresenter presenter) {
        super(itemView);
        // Binding must come before the calendar fields are used below.
        ButterKnife.bind(this, itemView);

        this.presenter = presenter;
        calendarView.setUseThreeLetterAbbreviation(true);
        // Lets the presenter know the visible month before any scroll happens.
        this.presenter.onMonthScroll(calendarView.getFirstDayOfCurrentMonth());
        updateMonth(FormatUtils.formatMonthDate(calendarView.getFirstDayOfCurrentMonth()));
    }

    static EventsListCalendarViewHolder newInstance(Context context, ViewGroup parent, EventsListMvp.IPresenter presenter) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View itemView = layoutInflater.inflate(R.layout.item_events_list_calendar, parent, false);
        return new EventsListCalendarViewHolder(itemView, presenter);
    }

    public void updateMonth(final String month) {
        // WordUtils capitalises the month name that FormatUtils produced.
        calendarMonthTextView.setText(WordUtils.upperCaseFirstLetters(month));
    }

    /**
     * Clears every marker and adds one dot per date in calendarEventColor. The listener is
     * attached only here, so day clicks and month scrolls reach the presenter only after update
     * has run.
     */
    public void update(final int day, final List<Date> datesWithEvents) {
        final Context context = itemView.getContext();
        calendarView.removeAllEvents();
        final int datesWithEventsSize = datesWithEvents.size();
        final int eventColor = ContextCompat.getColor(context, R.color.calendarEventColor);
        for (int i=0; i<datesWithEventsSize; i++) {
            final Event event = new Event(eventColor, datesWithEvents.get(i).getTime());
            calendarView.addEvent(event, true);
        }
        calendarView.setListener(this);
    }

    public void showPreviousMonth() {
        calendarView.scrollLeft();
    }

    public void showNextMonth() {
        calendarView.scrollRight();
    }

    @Override
    public void onDayClick(final Date dateClicked) {
        presenter.onDateSelected(dateClicked);
        // The label follows the clicked date's month.
        updateMonth(FormatUtils.formatMonthDate(dateClicked));
    }

    @Override
    public void onMonthScroll(final Date firstDayOfNewMonth) {
        // Only the presenter is told here. The label changes when the fragment calls
        // setCalendarMonthText.
        presenter.onMonthScroll(firstDayOfNewMonth);
    }

    @OnClick(R.id.events_list_calendar_previous_month_button)
    public void onPreviousMonthButtonClicked() {
        presenter.onPreviousMonthButtonClicked();
    }

    @OnClick(R.id.events_list_calendar_next_month_button)
    public void onNextMonthButtonClicked() {
        presenter.onNextMonthButtonClicked();
    }
}
