/*
 * Base for synchronization steps: holds an optional listener and forwards progress, completion and
 * failure to it. Subclasses call the dispatch methods when their asynchronous work ends.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

public abstract class BaseSynchronizationStep implements ISynchronizationStep {

    private final static boolean VERBOSE = true;

    final private SynchronizationStepListener listener;

    /**
     * Package-private, so only steps in this package can extend this class.
     */
    BaseSynchronizationStep(SynchronizationStepListener listener) {
        this.listener = listener;
    }

    /**
     * With a null listener, this and the other dispatch methods do nothing, so a step can run
     * without anyone observing it.
     */
    void dispatchProgressChanged(int percentage) {
        if (listener != null) {
            listener.onSynchronizationStepProgressChanged(percentage);
        }
    }

    void dispatchStepCompleted() {
        if (listener != null) {
            listener.onSynchronizationStepCompleted();
        }
    }

    void dispatchStepFailed() {
        if (listener != null) {
            listener.onSynchronizationStepFailed();
        }
    }

    protected void log(String logClass, String message) {
    }
}
