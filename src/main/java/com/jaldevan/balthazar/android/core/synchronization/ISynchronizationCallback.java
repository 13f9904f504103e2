package com.jaldevan.balthazar.android.core.synchronization;

/**
 * Receives the outcome of a whole synchronization run started through
 * {@link ISynchronizationManager}. At most one of the completion or failure methods is called per
 * run.
 */
public interface ISynchronizationCallback {

    /**
     * Overall progress of the run, on a 0 to 100 scale.
     */
    void onSynchronizationProgressChanged(int progress);

    void onSynchronizationCompleted();

    void onSynchronizationFailed();
}
