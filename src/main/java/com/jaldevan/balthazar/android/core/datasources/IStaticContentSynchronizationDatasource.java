/*
 * Declares how callers ask whether static content needs a first or a periodic sync, start a full,
 * partial, per-section or media-only sync, and reset the first-sync state.
 */
package com.jaldevan.balthazar.android.core.datasources;

public interface IStaticContentSynchronizationDatasource extends IBusDatasource {

    boolean isFirstStaticContentSynchronizationRequired();

    boolean isStaticContentSynchronizationRequired();

    /**
     * synchroType selects which section to sync; forceSync and onlyForceSyncMedias are passed
     * through unchanged.
     */
    void startStaticPartialContentSynchronization(String synchroType, boolean forceSync, boolean onlyForceSyncMedias);

    void startStaticContentSynchronization(boolean forceSync, boolean onlyForceSyncMedias);

    void startStaticEditoContentSynchronization(boolean forceSync, boolean onlyForceSyncMedias);

    void startStaticBusinessContentSynchronization(boolean forceSync, boolean onlyForceSyncMedias);

    void startStaticEventsContentSynchronization(boolean forceSync, boolean onlyForceSyncMedias);

    void startAllMediasContentSynchronization();

    void invalidateFirstSynchronization();
}
