package com.jaldevan.balthazar.android.core.datasources;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the bus data sources: subclasses choose the bus, this class registers subscribers on it
 * and posts the result events.
 */
public abstract class BaseDatasource implements IBusDatasource {

    protected abstract EventBus getEventBus();

    @Override
    public void register(Object subscriber) {
        EventBus eventBus = getEventBus();
        // EventBus throws when the same object is registered twice.
        if (subscriber != null && !eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    @Override
    public void unregister(Object subscriber) {
        EventBus eventBus = getEventBus();
        if (subscriber != null && eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    /**
     * Posts on the bus of this data source; subscribers get the event on the thread their
     * @Subscribe annotation asks for.
     */
    protected void postEvent(Object event) {
        getEventBus().post(event);
    }
}
