/*
 * Pushes locally queued podcast changes to the server, one network call per queued item, and
 * reports the step's outcome only after every call has answered. startStep reads the queue from
 * the dynamic content manager, seeds count with its size and starts an add or remove request for
 * each entry. Each callback routes back to a success, abort or error handler that updates storage
 * and then calls internalDispatch. internalDispatch decrements the shared count and, once it
 * reaches zero, fires failure if any handler set hadAnError, otherwise completion. Entries
 * answered with a non-success HTTP status are dropped from the queue, while entries whose call
 * fails outright stay queued.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import android.text.TextUtils;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.podcast.PodcastToSynchonize;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class PodcastToSynchronizeStep extends BaseSynchronizationStep {

    private static final String TAG = "PodcastToSynchronizeStep";
    private static final boolean DEBUG = false;

    private final NetworkManager networkManager;
    private final IDynamicContentManager contentManager;
    /**
     * Set by any transport failure. Once true, the step ends as failed even if other items
     * succeeded, and nothing in this class resets it.
     */
    private boolean hadAnError;
    /**
     * Number of outstanding network calls: it starts at the queue size and drops by one per
     * answered call.
     */
    private int count;
    private List<PodcastToSynchonize> podcastToSynchronizeList;

    public PodcastToSynchronizeStep(SynchronizationStepListener stepListener, NetworkManager networkManager, IDynamicContentManager contentManager) {
        super(stepListener);

        this.networkManager = networkManager;
        this.contentManager = contentManager;
    }

    @Override
    public void startStep() {
        podcastToSynchronizeList = contentManager.getPodcastToSynchronizeList();
        if (podcastToSynchronizeList != null && !podcastToSynchronizeList.isEmpty()) {
            // Set before any request is issued so every callback decrements from the full total.
            // With 3 queued items, the third answer brings it to 0 and ends the step.
            count = podcastToSynchronizeList.size();
            // podcasts without a server id still have to be added, the others removed
            for (PodcastToSynchonize aPodcast : podcastToSynchronizeList) {
                if (TextUtils.isEmpty(aPodcast.id())) {
                    managePodcastAdd(aPodcast);
                }
                else {
                    managePodcastRemove(aPodcast);
                }
            }
         }
        else {
            // A null or empty queue needs no network work, so the step completes at once.
            dispatchStepCompleted();
        }
    }

    @Override
    void dispatchStepCompleted() {
        super.dispatchStepCompleted();
    }

    @Override
    void dispatchStepFailed() {
        super.dispatchStepFailed();
    }

    /**
     * Nothing to persist here, because storage is updated per item inside the response handlers.
     */
    @Override
    public void saveStep() {
        
    }
    
    /**
     * Called once per answered request. Example: with 2 items, an add that succeeds takes count to
     * 1, and a remove that fails with an exception sets hadAnError and takes count to 0, so
     * dispatchStepFailed runs.
     */
    private void internalDispatch() {
        count--;

        if (count <= 0) {
            if (hadAnError) {
                dispatchStepFailed();
            }
            else {
                dispatchStepCompleted();
            }
        }
    }

    // region PODCAST ADD

    private void managePodcastAdd(PodcastToSynchonize aPodcast) {
        networkManager.addPodcast(aPodcast, new AddPodcastNetworkCallback(this, aPodcast));
    }

    /**
     * Stores the id the server assigned, then drops the queue entry by its contextId; both values
     * come from the server's response body.
     */
    private void onAddPodcastSuccess(ApiPodcast aPodcast) {
        contentManager.updatePodcastId(aPodcast);
        contentManager.removePodcastToSynchronize(aPodcast.contextId);
        internalDispatch();
    }

    /**
     * A non-success HTTP response still removes the entry, so it is not sent again on later runs,
     * and it does not mark the step as failed.
     */
    private void onAddPodcastAbort(PodcastToSynchonize aPodcast) {
        contentManager.removePodcastToSynchronize(aPodcast.contextId());
        internalDispatch();
    }

    /**
     * Transport failure: the entry stays queued for a later run, and the step will report failure.
     */
    private void onAddPodcastError() {
        hadAnError = true;
        internalDispatch();
    }

    /**
     * Holds the step weakly so a pending request does not keep it alive; if the step is gone, the
     * answer is ignored and nothing is dispatched. Keeps the queued item so an abort can remove
     * it, since a failed response carries no usable body.
     */
    private static class AddPodcastNetworkCallback implements Callback<ApiPodcast> {
        private final WeakReference<PodcastToSynchronizeStep> callerWeak;
        private final PodcastToSynchonize item;

        private AddPodcastNetworkCallback(PodcastToSynchronizeStep caller, PodcastToSynchonize item) {
            callerWeak = new WeakReference<>(caller);
            this.item = item;
        }

        @Override
        public void onResponse(Call<ApiPodcast> call, Response<ApiPodcast> response) {
            PodcastToSynchronizeStep caller = callerWeak.get();
            if (caller != null) {
                if (!response.isSuccessful()) {
                    caller.onAddPodcastAbort(item);
                }
                else {
                    caller.onAddPodcastSuccess(response.body());
                }
            }
        }

        @Override
        public void onFailure(Call<ApiPodcast> call, Throwable t) {
            PodcastToSynchronizeStep caller = callerWeak.get();
            if (caller != null) {
                caller.onAddPodcastError();
            }
        }

    }

    // endregion

    // region PODCAST REMOVE

    private void managePodcastRemove(PodcastToSynchonize aPodcast) {
        networkManager.removePodcast(aPodcast, new RemovePodcastNetworkCallback(this, aPodcast));
    }

    /**
     * Unlike an add, there is no server payload to apply; only the queue entry is removed.
     */
    private void onRemovePodcastSuccess(PodcastToSynchonize aPodcast) {
        contentManager.removePodcastToSynchronize(aPodcast.contextId());
        internalDispatch();
    }

    private void onRemovePodcastAbort(PodcastToSynchonize aPodcast) {
        contentManager.removePodcastToSynchronize(aPodcast.contextId());
        internalDispatch();
    }

    private void onRemovePodcastError() {
        hadAnError = true;
        internalDispatch();
    }

    /**
     * Same routing as the add callback, typed Void because only the response status matters.
     */
    private static class RemovePodcastNetworkCallback implements Callback<Void> {
        private final WeakReference<PodcastToSynchronizeStep> callerWeak;
        private final PodcastToSynchonize item;

        private RemovePodcastNetworkCallback(PodcastToSynchronizeStep caller, PodcastToSynchonize item) {
            callerWeak = new WeakReference<>(caller);
            this.item = item;
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            PodcastToSynchronizeStep caller = callerWeak.get();
            if (caller != null) {
                if (!response.isSuccessful()) {
                    caller.onRemovePodcastAbort(item);
                }
                else {
                    caller.onRemovePodcastSuccess(item);
                }
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            PodcastToSynchronizeStep caller = callerWeak.get();
            if (caller != null) {
                caller.onRemovePodcastError();
            }
        }

    }

    // endregion
}
