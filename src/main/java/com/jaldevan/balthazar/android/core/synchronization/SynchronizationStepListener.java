package com.jaldevan.balthazar.android.core.synchronization;

/**
 * Told by each synchronization step of its own progress and outcome, so the steps can be chained.
 */
public interface SynchronizationStepListener {

    /**
     * Progress of the running step only, on a 0 to 100 scale.
     */
    void onSynchronizationStepProgressChanged(int progressValue);

    void onSynchronizationStepCompleted();

    void onSynchronizationStepFailed();
}
