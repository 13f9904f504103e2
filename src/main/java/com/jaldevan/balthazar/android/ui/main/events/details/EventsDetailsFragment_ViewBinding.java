/*
 * Connects EventsDetailsFragment's bound fields to the views under the fragment's root view, and
 * routes three clicks to its handler methods. The constructor looks up each view by id and fails
 * if a required view is missing or of the wrong type; it also keeps its own reference to every
 * clickable view. unbind reverses this by clearing the fragment's fields and the three click
 * listeners.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

public class EventsDetailsFragment_ViewBinding implements Unbinder {
  private EventsDetailsFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still remove the listeners after those
   * fields are nulled.
   */
  private View addressContainerView;

  private View moreInfosButtonView;

  private View btnAddToCalendarView;

  @UiThread
  public EventsDetailsFragment_ViewBinding(final EventsDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.contentWebView = Utils.findRequiredViewAsType(source, R.id.events_details_content_webview, "field 'contentWebView'", BalthazarWebView.class);
    view = Utils.findRequiredView(source, R.id.events_details_address_container, "field 'addressContainer' and method 'onAddressClicked'");
    target.addressContainer = view;
    addressContainerView = view;
    // DebouncingOnClickListener is used for all three clicks, so rapid repeated taps do not each
    // reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClicked();
      }
    });
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.events_details_address_textview, "field 'addressTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.events_details_more_infos_button, "field 'moreInfosButton' and method 'onMoreInfosButtonClicked'");
    // One view backs both the field and the click handler, so it is found once and then cast to
    // TextView.
    target.moreInfosButton = Utils.castView(view, R.id.events_details_more_infos_button, "field 'moreInfosButton'", TextView.class);
    moreInfosButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreInfosButtonClicked();
      }
    });
    target.subscribeButtonContainer = Utils.findRequiredView(source, R.id.events_details_more_infos_button_container, "field 'subscribeButtonContainer'");
    view = Utils.findRequiredView(source, R.id.btn_add_to_calendar, "field 'btnAddToCalendar' and method 'onAddToCalendarButtonClicked'");
    target.btnAddToCalendar = Utils.castView(view, R.id.btn_add_to_calendar, "field 'btnAddToCalendar'", TextView.class);
    btnAddToCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToCalendarButtonClicked();
      }
    });
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsDetailsFragment target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentWebView = null;
    target.addressContainer = null;
    target.addressTextView = null;
    target.moreInfosButton = null;
    target.subscribeButtonContainer = null;
    target.btnAddToCalendar = null;
    target.contentContainer = null;

    // Listeners are removed so the views no longer hold the fragment through their anonymous
    // listener classes.
    addressContainerView.setOnClickListener(null);
    addressContainerView = null;
    moreInfosButtonView.setOnClickListener(null);
    moreInfosButtonView = null;
    btnAddToCalendarView.setOnClickListener(null);
    btnAddToCalendarView = null;
  }
}
