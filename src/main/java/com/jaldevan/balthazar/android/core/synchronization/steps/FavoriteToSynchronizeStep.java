/*
 * Replays favorite additions and removals queued in local storage against the server. startStep
 * reads the queue and, for each entry, calls addFavorite when the entry has no id and
 * removeFavorite otherwise, each with a weakly referenced callback. Every reply decrements a
 * shared count through internalDispatch. When the count reaches zero, the step fails if any
 * request failed at the transport level and completes otherwise. Successful or rejected replies
 * drop the entry from the queue, while transport failures keep it.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import android.text.TextUtils;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteToSynchronizeStep extends BaseSynchronizationStep {

    private final static String TAG = FavoriteToSynchronizeStep.class.getSimpleName();
    private final static boolean DEBUG = false;

    private final IDynamicContentManager contentManager;
    private final NetworkManager networkManager;

    /**
     * Requests still waiting for a reply; set to the queue size in startStep.
     */
    private int count;
    /**
     * Set only by transport failures; a non-successful HTTP response is not treated as an error.
     */
    private boolean hadAnError;
    private List<FavoriteToSynchronize> itemsToSynchronizeList;

    public FavoriteToSynchronizeStep(SynchronizationStepListener listener, NetworkManager networkManager, IDynamicContentManager contentManager) {
        super(listener);

        this.networkManager = networkManager;
        this.contentManager = contentManager;
    }

    @Override
    public void startStep() {
        // 1/ Get the list from database
        itemsToSynchronizeList = contentManager.getFavoriteToSynchronizeList();

        // 2/ Call API for remove favorite item request and add favorite item request
        if (itemsToSynchronizeList != null && !itemsToSynchronizeList.isEmpty()) {
            count = itemsToSynchronizeList.size();

            for (FavoriteToSynchronize favoriteToSynchronize : itemsToSynchronizeList) {
                // A null or empty id routes the entry to addFavorite, and any other id routes it
                // to removeFavorite.
                if (TextUtils.isEmpty(favoriteToSynchronize.id())) {
                    networkManager.addFavorite(favoriteToSynchronize, new AddFavoriteNetworkCallback(FavoriteToSynchronizeStep.this, favoriteToSynchronize));
                } else {
                    networkManager.removeFavorite(favoriteToSynchronize, new RemoveFavoriteNetworkCallback(FavoriteToSynchronizeStep.this, favoriteToSynchronize));
                }
            }

        } else {
            dispatchStepCompleted();
        }
    }

    @Override
    public void saveStep() {
        // no need to implement the method as each call to API will save the new item with its ID updated in the database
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
     * Example: three entries, one add fails with a network error. The count goes 3 → 2 → 1 → 0,
     * and because hadAnError is set the step dispatches failed rather than completed.
     */
    private void internalDispatch() {
        count--;
        if (count <= 0) {
            if (hadAnError) {
                dispatchStepFailed();
            } else {
                dispatchStepCompleted();
            }
        }
    }

    private void onRemoveFavoriteSuccess(FavoriteToSynchronize favoriteToSynchronize) {
        contentManager.removeFavoriteToSynchronize(favoriteToSynchronize.contextId(), favoriteToSynchronize.contentType());

        internalDispatch();
    }

    /**
     * A rejected removal still drops the queued entry, so later runs do not send it again.
     */
    private void onRemoveFavoriteAbort(FavoriteToSynchronize favoriteToSynchronize) {
        contentManager.removeFavoriteToSynchronize(favoriteToSynchronize.contextId(), favoriteToSynchronize.contentType());

        internalDispatch();
    }

    /**
     * Unlike the success and abort paths, this one leaves the entry queued.
     */
    private void onRemoveFavoriteError() {
        hadAnError = true;
        internalDispatch();
    }

    private void onAddFavoriteSuccess(ApiFavorite apiFavorite) {
        // The server's reply, not the local item, supplies the id stored for the favorite and the
        // context id and content type used to drop the queue entry.
        contentManager.updateFavoriteId(apiFavorite);
        contentManager.removeFavoriteToSynchronize(apiFavorite.contextId, apiFavorite.contentType);
        internalDispatch();
    }

    private void onAddFavoriteAbort(FavoriteToSynchronize favoriteToSynchronize) {
        contentManager.removeFavoriteToSynchronize(favoriteToSynchronize.contextId(), favoriteToSynchronize.contentType());

        internalDispatch();
    }

    private void onAddFavoriteError() {
        hadAnError = true;
        internalDispatch();
    }

    private static class AddFavoriteNetworkCallback implements Callback<ApiFavorite> {

        /**
         * Weak, so a pending request does not keep the step alive. If the step has been collected,
         * the reply is ignored and the count is not decremented.
         */
        private final WeakReference<FavoriteToSynchronizeStep> callerWeak;
        private final FavoriteToSynchronize item;

        private AddFavoriteNetworkCallback(FavoriteToSynchronizeStep caller, FavoriteToSynchronize item) {
            this.callerWeak = new WeakReference<>(caller);
            this.item = item;
        }

        @Override
        public void onResponse(Call<ApiFavorite> call, Response<ApiFavorite> response) {
            FavoriteToSynchronizeStep caller = callerWeak.get();
            if (caller != null) {
                // Any status outside 2xx counts as an abort, which drops the entry. Only a reply
                // that passes isSuccessful reaches the success path with its body.
                if (!response.isSuccessful()) {
                    caller.onAddFavoriteAbort(item);
                } else {
                    caller.onAddFavoriteSuccess(response.body());
                }
            }
        }

        @Override
        public void onFailure(Call<ApiFavorite> call, Throwable t) {
            FavoriteToSynchronizeStep caller = callerWeak.get();
            if (caller != null) {
                caller.onAddFavoriteError();
            }
        }
    }

    /**
     * Mirrors AddFavoriteNetworkCallback, except that success passes the local item, since the
     * removal reply carries no body.
     */
    private static class RemoveFavoriteNetworkCallback implements Callback<Void> {

        private final WeakReference<FavoriteToSynchronizeStep> callerWeak;
        private final FavoriteToSynchronize item;

        private RemoveFavoriteNetworkCallback(FavoriteToSynchronizeStep caller, FavoriteToSynchronize item) {
            this.callerWeak = new WeakReference<>(caller);
            this.item = item;
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            FavoriteToSynchronizeStep caller = callerWeak.get();
            if (caller != null) {
                if (!response.isSuccessful()) {
                    caller.onRemoveFavoriteAbort(item);
                } else {
                    caller.onRemoveFavoriteSuccess(item);
                }
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            FavoriteToSynchronizeStep caller = callerWeak.get();
            if (caller != null) {
                caller.onRemoveFavoriteError();
            }
        }
    }
}
