/*
 * Fills four view fields of EventActivity from a source view through ButterKnife's Utils, and
 * clears them again in unbind. The constructor looks up each view in turn. unbind drops the target
 * reference before it nulls the fields.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

/**
 * Binds the event toolbar texts, the details container and the error view of EventActivity. The
 * one-argument constructor searches the window's decor view, so the content view must be set
 * first.
 */
public class EventActivity_ViewBinding implements Unbinder {
  private EventActivity target;

  @UiThread
  public EventActivity_ViewBinding(EventActivity target) {
    // Delegates to the two-argument constructor, using the whole decor view as the root for the
    // search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventActivity_ViewBinding(EventActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. A layout
    // without these views therefore fails at bind time rather than at first use.
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.event_toolbar_event_title_textview, "field 'toolbarTitleTextView'", TextView.class);
    target.toolbarDateTextView = Utils.findRequiredViewAsType(source, R.id.event_toolbar_event_date_textview, "field 'toolbarDateTextView'", TextView.class);
    target.contentView = Utils.findRequiredView(source, R.id.event_details_fragment_container, "field 'contentView'");
    target.errorView = Utils.findRequiredViewAsType(source, R.id.event_details_errorview, "field 'errorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
    target.toolbarDateTextView = null;
    target.contentView = null;
    target.errorView = null;
  }
}
