/*
 * Passes an event with its logo to a weakly held EventCallbackCaller, and discards the result when
 * that caller has already been garbage collected.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;

import java.lang.ref.WeakReference;

/**
 * Workaround to prevent memory leaks when fetching an event with its logo from background
 */
public class EventCallback implements ContentCallback<EventWithLogo> {

    private final WeakReference<EventCallbackCaller> callerWeak;

    public EventCallback(EventCallbackCaller callerCtx) {
        // Nothing else in this object refers to the caller, so the caller's owner must keep it
        // reachable until the result arrives.
        callerWeak = new WeakReference<>(callerCtx);
    }

    @Override
    public void onContentRetrieved(EventWithLogo event) {
        EventCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetEventCompleted(event);
        }
    }
}
