package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the user's favorites from the server, after the queued changes were sent, and replaces
 * the stored favorites when the list has changed.
 */
public class FavoriteSynchronizationStep extends SimpleListSynchronizationStep<Favorite> {

    private static final String LOG_TAG = "FavoriteSynchronizationStep";

    private final IDynamicContentManager contentManager;

    public FavoriteSynchronizationStep(SynchronizationStepListener listener, NetworkManager networkManager,
                                       IDynamicContentManager contentManager) {
        super(listener, networkManager);
        this.contentManager = contentManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        networkManager.getFavorite(new SimpleListNetworkCallback<>(this));
    }

    @Override
    public void saveStep() {
        log(LOG_TAG, "saveStep");
        // hasContentChanged and contentList are set by super.saveStep().
        super.saveStep();

        if (hasContentChanged && contentList != null) {
            contentManager.storeFavorite(contentList);
        }
    }
}
