package com.jaldevan.balthazar.android.core.datasources;

/**
 * Decides when the member's own data (progressions, favorites, sponsors and stats) needs to be
 * exchanged with the server again, and starts that synchronization.
 */
public interface IDynamicContentSynchronizationDatasource extends IBusDatasource {

    boolean isDynamicContentSynchronizationRequired();

    /**
     * Does nothing while another synchronization of the same manager is running.
     */
    void startDynamicContentSynchronization();
}
