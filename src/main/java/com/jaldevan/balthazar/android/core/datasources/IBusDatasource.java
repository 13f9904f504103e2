package com.jaldevan.balthazar.android.core.datasources;

/**
 * A data source that returns its results as events on a bus. A caller registers the object that
 * holds its @Subscribe methods before starting a request and unregisters it when done.
 */
public interface IBusDatasource extends IDatasource {

    /**
     * Registering an object that is already registered does nothing.
     */
    void register(Object subscriber);

    /**
     * Unregistering an object that is not registered does nothing.
     */
    void unregister(Object subscriber);
}
