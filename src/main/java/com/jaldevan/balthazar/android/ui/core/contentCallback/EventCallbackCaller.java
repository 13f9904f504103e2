package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;

/**
 * Receives an event with its logo, fetched through EventCallback.
 */
public interface EventCallbackCaller {
    void onGetEventCompleted(EventWithLogo event);
}
