/*
 * Connects an EventsListCalendarViewHolder to its layout. The constructor looks up the calendar
 * and the month label by id and fails if either is missing, then attaches click listeners to the
 * previous and next month buttons that call the holder's handlers. unbind reverses all of this
 * once: it clears the holder's fields and removes both listeners. A second call throws
 * IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.jaldevan.balthazar.android.R;

@SuppressWarnings("all")
public class EventsListCalendarViewHolder_ViewBinding implements Unbinder {
  private EventsListCalendarViewHolder target;

  /**
   * Kept so that unbind can remove the listener from the previous-month button.
   */
  private View view7f090135;

  /**
   * Kept so that unbind can remove the listener from the next-month button.
   */
  private View view7f090134;

  @UiThread
  public EventsListCalendarViewHolder_ViewBinding(final EventsListCalendarViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.item_events_list_calendar_view, "field 'calendarView'", CompactCalendarView.class);
    target.calendarMonthTextView = Utils.findRequiredViewAsType(source, R.id.events_list_calendar_month_textview, "field 'calendarMonthTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.events_list_calendar_previous_month_button, "method 'onPreviousMonthButtonClicked'");
    view7f090135 = view;
    // ButterKnife's debouncing listener filters out rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousMonthButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_list_calendar_next_month_button, "method 'onNextMonthButtonClicked'");
    view7f090134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextMonthButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsListCalendarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
    target.calendarMonthTextView = null;

    view7f090135.setOnClickListener(null);
    view7f090135 = null;
    view7f090134.setOnClickListener(null);
    view7f090134 = null;
  }
}
