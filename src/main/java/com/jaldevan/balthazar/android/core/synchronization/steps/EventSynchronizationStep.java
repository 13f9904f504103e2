/*
 * Fetches the event list through the superclass's list flow and stores it on save. startStep
 * invalidates the cached events, then requests them with a SimpleListNetworkCallback bound to this
 * step. saveStep writes the list after the superclass save, and only when hasContentChanged is
 * set.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

public class EventSynchronizationStep extends SimpleListSynchronizationStep<Event> {

    private final static String LOG_TAG = EventSynchronizationStep.class.getSimpleName();

    private final IStaticContentManager contentManager;

    public EventSynchronizationStep(SynchronizationStepListener listener, NetworkManager networkManager, IStaticContentManager contentManager) {
        super(listener, networkManager);
        this.contentManager = contentManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        networkManager.invalidate(DataCallType.EVENTS); // force to invalidate events in order to always have last updated list
        networkManager.getEventList(new SimpleListNetworkCallback<Event>(this));
    }

    @Override
    void dispatchStepCompleted() {
        // Logging wrapper; the base class does the dispatch and notifies the listener if one is
        // set.
        log(LOG_TAG, "dispatchStepCompleted");
        super.dispatchStepCompleted();
    }

    @Override
    void dispatchStepFailed() {
        log(LOG_TAG, "dispatchStepFailed");
        super.dispatchStepFailed();
    }

    @Override
    public void saveStep() {
        log(LOG_TAG, "saveStep");
        super.saveStep();

        // When nothing changed, the stored event list is left untouched.
        if (hasContentChanged) {
            contentManager.storeEventList(contentList);
        }
    }
}
