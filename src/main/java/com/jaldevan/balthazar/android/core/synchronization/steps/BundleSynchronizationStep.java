package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.bundle.BundleModeManager;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.lang.ref.WeakReference;

/**
 * First step of a synchronization in bundle mode: has the bundle manager fetch the content bundle,
 * whose JSON files the following steps then read instead of calling the server. Nothing is left
 * to save afterwards.
 */
public class BundleSynchronizationStep extends BaseSynchronizationStep {

    private static final String LOG_TAG = "BundleSynchronizationStep";

    private final BundleModeManager bundleModeManager;

    public BundleSynchronizationStep(SynchronizationStepListener listener, BundleModeManager bundleModeManager) {
        super(listener);
        this.bundleModeManager = bundleModeManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        bundleModeManager.synchronizeBundle(new BundleNetworkCallback(this));
    }

    @Override
    public void saveStep() {
        // the bundle files are already in place once the step has completed
    }

    private void onBundleSynchronized() {
        dispatchProgressChanged(100);
        dispatchStepCompleted();
    }

    private void onBundleError() {
        dispatchStepFailed();
    }

    /**
     * Holds the step weakly; if it has been collected, the answer is dropped.
     */
    private static class BundleNetworkCallback implements NetworkCallback<Void> {

        private final WeakReference<BundleSynchronizationStep> callerWeak;

        private BundleNetworkCallback(BundleSynchronizationStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess(Void result) {
            BundleSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onBundleSynchronized();
            }
        }

        @Override
        public void onError(Error error) {
            BundleSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onBundleError();
            }
        }
    }
}
