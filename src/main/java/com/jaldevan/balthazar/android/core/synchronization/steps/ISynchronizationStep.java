package com.jaldevan.balthazar.android.core.synchronization.steps;

/**
 * One unit of a synchronization run: startStep fetches or sends data and reports through the step
 * listener; saveStep is then called on a background thread, once every step has completed, to
 * write what was fetched to the storage layer.
 */
public interface ISynchronizationStep {

    void startStep();

    void saveStep();
}
