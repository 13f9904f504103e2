/*
 * Hands form synchronization to FormUtils.tryToSynchronizeForms and passes its outcome on to the
 * step listener. The step holds no results, so saveStep does nothing. Completion or failure comes
 * only from the callback, which reaches the step through a weak reference.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;
import com.jaldevan.balthazar.android.core.utils.FormUtils;

import java.lang.ref.WeakReference;

public class FormSynchronizationStep extends BaseSynchronizationStep implements ISynchronizationStep {

    private final static String LOG_TAG = FormSynchronizationStep.class.getSimpleName();

    private final IDynamicContentManager dynamicContentManager;
    private final NetworkManager networkManager;

    public FormSynchronizationStep(SynchronizationStepListener listener, NetworkManager networkManager, IDynamicContentManager dynamicContentManager) {
        super(listener);

        this.networkManager = networkManager;
        this.dynamicContentManager = dynamicContentManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        FormUtils.tryToSynchronizeForms(dynamicContentManager, networkManager, new FormSynchronizationCallback(this));
    }

    @Override
    void dispatchStepCompleted() {
        // Logging wrapper around the base class dispatch, which notifies the listener if one is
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
    }


    /**
     * Converts FormUtils results: onSuccess dispatches completion and onError dispatches failure.
     * If the step has already been garbage collected, neither is reported and the listener hears
     * nothing.
     */
    private static class FormSynchronizationCallback implements FormUtils.FormSynchronizationCallback {

        private final WeakReference<FormSynchronizationStep> callerWeak;

        private FormSynchronizationCallback(FormSynchronizationStep caller) {
            callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess() {
            FormSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.dispatchStepCompleted();
            }
        }

        @Override
        public void onError(FormToSynchronize formToSynchronize) {
            FormSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.dispatchStepFailed();
            }
        }
    }
}
