/*
 * Uploads the locally queued multi-sponsor identifiers and clears the queue only after a
 * successful response. A null or empty queue completes immediately without a request. An HTTP
 * error or a transport failure fails the step and keeps the queue for a later attempt. The step
 * keeps no fetched data, so saving does nothing.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultiSponsorToSynchronizeStep extends BaseSynchronizationStep {

    private final IDynamicContentManager contentManager;
    private final NetworkManager networkManager;

    public MultiSponsorToSynchronizeStep(SynchronizationStepListener listener,
                                         NetworkManager networkManager,
                                         IDynamicContentManager contentManager) {
        super(listener);

        this.contentManager = contentManager;
        this.networkManager = networkManager;
    }


    @Override
    public void startStep() {
        List<String> multiSponsorToSynchronizeList = contentManager.getMultiSponsorToSynchronizeList();
        // Posts only when there is at least one identifier.
        if (multiSponsorToSynchronizeList != null && !multiSponsorToSynchronizeList.isEmpty()) {
            networkManager.postMultiSponsorList(multiSponsorToSynchronizeList, new RequestCallback(this));
        } else {
            dispatchStepCompleted();
        }
    }

    @Override
    public void saveStep() {

    }

    /**
     * The local list is removed before completion is reported, so a following step sees an empty
     * queue.
     */
    private void onRequestSuccess() {
        contentManager.removeMultiSponsorToSynchronizeList();
        dispatchStepCompleted();
    }

    private void onRequestError() {
        dispatchStepFailed();
    }

    /**
     * Adapts the Retrofit callback through a weak reference; if the step has been collected, the
     * outcome is dropped.
     */
    private static class RequestCallback implements Callback<Void> {

        private final WeakReference<MultiSponsorToSynchronizeStep> callerWeak;

        private RequestCallback(MultiSponsorToSynchronizeStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            MultiSponsorToSynchronizeStep caller = callerWeak.get();
            if (caller != null) {
                // A non-2xx status counts as an error even though a response arrived, so the queue
                // is kept.
                if (response.isSuccessful()) {
                    caller.onRequestSuccess();
                } else {
                    caller.onRequestError();
                }
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            // A network or conversion failure also fails the step and keeps the queue.
            MultiSponsorToSynchronizeStep caller = callerWeak.get();
            if (caller != null) {
                caller.onRequestError();
            }
        }

    }
}
