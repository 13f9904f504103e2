/*
 * Fetches the sponsor list on every run and stores it in static storage when the content changed.
 * startStep first invalidates the sponsor cache entry in the network layer and then issues the
 * list request, whose SimpleListNetworkCallback reports back to this step. saveStep reads the
 * inherited hasContentChanged and contentList, which this class never sets itself.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

public class SponsorSynchronizationStep extends SimpleListSynchronizationStep<Sponsor> {

    private static final String LOG_TAG = "SponsorSynchronizationStep";

    private final IStaticContentManager contentManager;

    public SponsorSynchronizationStep(SynchronizationStepListener stepListener, NetworkManager networkManager,
                                      IStaticContentManager contentManager) {
        super(stepListener, networkManager);
        this.contentManager = contentManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        networkManager.invalidate(DataCallType.SPONSORS); // force sponsor synchronization
        // Issued only after the invalidation, so the request runs against a cleared sponsor cache
        // entry.
        networkManager.getSponsorList(new SimpleListNetworkCallback<>(this));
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
        // Parent save logic runs before the sponsor list is written.
        super.saveStep();

        // Only changed content replaces the stored sponsors.
        if (hasContentChanged) {
            contentManager.storeSponsorList(contentList);
        }
    }
}
