/*
 * Fetches the multi-sponsor list from the network through the shared list callback of
 * SimpleListSynchronizationStep. On save, it lets the parent save first and then stores the
 * inherited contentList when hasContentChanged is set.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

public class MultiSponsorSynchronizationStep extends SimpleListSynchronizationStep<Sponsor> {
    private static final String LOG_TAG = "MultiSponsorSynchronizationStep";

    private final IStaticContentManager contentManager;

    public MultiSponsorSynchronizationStep(SynchronizationStepListener listener,
                                           NetworkManager networkManager,
                                           IStaticContentManager contentManager) {
        super(listener, networkManager);
        this.contentManager = contentManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        // The callback reports back to the parent step, which fills contentList and
        // hasContentChanged before completing or failing.
        networkManager.getMultiSponsorList(new SimpleListNetworkCallback<>(this));
    }

    @Override
    void dispatchStepCompleted() {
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
        log(LOG_TAG, "saveStep");
        // The parent save runs first, and the sponsor list is stored only if the fetched content
        // changed.
        super.saveStep();
        if (hasContentChanged) {
            contentManager.storeMultiSponsorList(contentList);
        }
    }
}
