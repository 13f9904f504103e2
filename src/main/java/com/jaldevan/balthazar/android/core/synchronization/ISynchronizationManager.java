/*
 * Declares the entry points for synchronization runs: a query for whether a run is active, and
 * start methods for static content (all, business, editorial, events), dynamic user content and
 * all media, each reporting through a callback.
 */
package com.jaldevan.balthazar.android.core.synchronization;

public interface ISynchronizationManager {
    boolean isSynchronizationInProgress();
    /**
     * In SynchronizationManager, isToRetry resumes the previous run of the same kind at the step
     * that failed, and false is returned while another run is active.
     */
    boolean startStaticContentSynchronization(ISynchronizationCallback synchronizationCallback, boolean isToRetry, boolean forceUpdateImages);
    boolean startStaticBusinessContentSynchronization(ISynchronizationCallback synchronizationCallback, boolean isToRetry, boolean forceUpdateImages);
    boolean startStaticEditoContentSynchronization(ISynchronizationCallback synchronizationCallback, boolean isToRetry, boolean forceUpdateImages);
    boolean startStaticEventsContentSynchronization(ISynchronizationCallback synchronizationCallback, boolean isToRetry, boolean forceUpdateImages);
    boolean startDynamicContentSynchronization(ISynchronizationCallback synchronizationCallback);
    boolean startAllMediasContentSynchronization(ISynchronizationCallback synchronizationCallback);
}
