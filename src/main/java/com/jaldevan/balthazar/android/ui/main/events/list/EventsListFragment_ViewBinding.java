/*
 * Finds the events RecyclerView in the source view and assigns it to EventsListFragment's field.
 * unbind nulls that field again and releases the target.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the events list; unbind clears it and may run only once.
 */
public class EventsListFragment_ViewBinding implements Unbinder {
  private EventsListFragment target;

  @UiThread
  public EventsListFragment_ViewBinding(EventsListFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView, so a wrong layout fails at
    // bind time.
    target.eventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.events_list_events_recyclerview, "field 'eventsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsListFragment target = this.target;
    // A second unbind throws, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventsRecyclerView = null;
  }
}
