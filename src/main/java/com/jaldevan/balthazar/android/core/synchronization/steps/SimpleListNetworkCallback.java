package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.SynchronizationDataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.model.error.Error;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Forwards the answer of a list request to its {@link SimpleListSynchronizationStep}. The step is
 * held weakly; if it has been collected, the answer is dropped.
 */
class SimpleListNetworkCallback<T> implements SynchronizationDataNetworkCallback<List<T>> {

    private final WeakReference<SimpleListSynchronizationStep<T>> callerWeak;

    SimpleListNetworkCallback(SimpleListSynchronizationStep<T> caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    /**
     * A success without md5 (for example read from the bundle files) leaves the content cache as
     * it is.
     */
    @Override
    public void onSuccess(List<T> result) {
        this.onSuccess(result, null, null);
    }

    @Override
    public void onSuccess(List<T> result, String jsonMd5, DataCallType dataCallType) {
        SimpleListSynchronizationStep<T> caller = callerWeak.get();
        if (caller != null) {
            caller.onContentListRetrieved(result, jsonMd5, dataCallType);
        }
    }

    @Override
    public void onContentNotModified() {
        SimpleListSynchronizationStep<T> caller = callerWeak.get();
        if (caller != null) {
            caller.onContentListNotModified();
        }
    }

    @Override
    public void onError(Error error) {
        SimpleListSynchronizationStep<T> caller = callerWeak.get();
        if (caller != null) {
            caller.onContentListError(error);
        }
    }
}
